package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.parser.Node;

import java.util.Stack;

/**
 * Compute logical AND or OR of boolean values.
 * Lazy evaluation leaves the second argument unevaluated if
 * the first value is suffient.
 *
 */
public class LazyLogical extends PostfixMathCommand implements CallbackEvaluationI {

	private static final long serialVersionUID = 300L;
	/** Set if handling OR function */
	public static final int OR = 1;
	/** Set if handling AND function */
	public static final int AND = 0;
	protected int id;
	/** allows numbers to be coerced to boolean */
	protected boolean allowNumbers=true;

	/** Constructs a logical function
	 * @param id AND or OR
	 */
	public LazyLogical(int id) {
		this.id = id;
		numberOfParameters = 2;
	}

	/** Constructs a logical function
	 * @param id And or OR
	 * @param disallowNumbersAsBoolean if true only allow boolean arguments.
	 */
	public LazyLogical(int id, boolean disallowNumbersAsBoolean) {
		this.id = id;
		numberOfParameters = 2;
		this.allowNumbers = !disallowNumbersAsBoolean;
	}

	public Object evaluate(Node node, Evaluator evaluator) throws EvaluationException {
		Object o = evaluator.eval(node.jjtGetChild(0));
		boolean b1;
		if ( o instanceof Boolean) {
			b1 = ((Boolean)o).booleanValue();
		} else {
			// When numbers are allowed, any non-zero value counts as true and 0 or -0.0 counts as
			// false; NaN counts as true because NaN != 0.0.
			if (allowNumbers && o instanceof Number) {
				b1 = ((Number)o).doubleValue()!=0.0;
			} else {
				throw new EvaluationException("LazyLogical: left hand argument does not evaluate to Boolean");
			}
		}
		// The right child is evaluated only when the left side does not decide the result: a true
		// left for OR or a false left for AND returns at once.
		if ( !( (b1 && id==OR) || (!b1 && id==AND) ) ) {
			 Object res = evaluator.eval(node.jjtGetChild(1));
			 boolean b2;
			 if ( res instanceof Boolean) {
				 b2 = ((Boolean)res).booleanValue();
			 } else {
				 if (allowNumbers && res instanceof Number) {
					 b2 = ((Number)res).doubleValue()!=0.0;
				 } else {
					 throw new EvaluationException("LazyLogical: right hand argument does not evaluate to Boolean");
				 }
			 }
			 // When the right side is evaluated, its value alone is the result, since the left
			 // value is then neutral.
			 return Boolean.valueOf(b2);
		} else {
			// Short circuit: OR yields true and AND yields false.
			return Boolean.valueOf(id==OR);
		}
	}

	/** Should not be called
	 * @throws EvaluationException always
	 */
	public void run(Stack<Object> stack) throws EvaluationException {
		// Evaluation goes through evaluate(Node, Evaluator) so that the second child can be
		// skipped; a stack-based call cannot support that.
		throw new EvaluationException("Logical: run methods should not have been called");
	}

	/**
	 * Determines if AND or OR is used.
	 * @return id, AND or OR
	 */
	public int getId() {
		return id;
	}

	/** Determines if non-boolean types may be coerced to boolean */
	public boolean isAllowNumbers() {
		return allowNumbers;
	}
}
