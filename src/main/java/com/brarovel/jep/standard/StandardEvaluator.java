package com.brarovel.jep.standard;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.JepException;
import com.brarovel.jep.ParserVisitor;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Stack;

/**
 * An implementation of the Evaluator interface.
 * Functions implementing CallbackEvaluationI evaluate their own children.
 * Other PostfixMathCommandI's are run on the stack. If the number of
 * parameters is defined the same number of parameters are passed to
 * the stack. If the number is not defined the number of paramters
 * is passed by calling setCurNumberOfParameters()
 * 
 * Can also handle trapping of unset variables, and results that
 * are NaN, infinite.
 * 
 * Evaluation uses the Visitor Design Pattern, where the nodes in the AST
 * (Abstract Syntax Tree) are visited and the correct action is taken
 * depending on their type.
 */
public final class StandardEvaluator implements Evaluator, ParserVisitor
{

	private static final long serialVersionUID = 300L;

	/** The internal stack */
	protected transient Stack<Object> stack = new Stack<Object>();

	/**  When evaluation throw {@link EvaluationException} if a variable has not been initialised. */
	private boolean trapNullValues = true;
	
	/**  When evaluation throw {@link EvaluationException} if a result is NaN. */
	private boolean trapNaN = false;
	
	/**  When evaluation throw {@link EvaluationException} if a result is +/- Infinite. */
	private boolean trapInfinity = false;

	/** Only used for deserialisation */
	private void readObject(ObjectInputStream ois)
			throws IOException, ClassNotFoundException {
		// perform the default de-serialization first
		ois.defaultReadObject();
		// 'stack' is a transient variable, so need to initialise here
		this.stack = new Stack<Object>();
	}

	/**
	 *  Evaluates without calling stack.clear() or checking stack size.
     * @throws  EvaluationException for evaluation errors.
	 * @see Evaluator#eval(Node) */
	public Object eval(Node topNode) throws EvaluationException {
		try {
			topNode.jjtAccept(this, null);
		} catch (EvaluationException ae) {
			// EvaluationException is rethrown as it is so that it is not wrapped twice. Any other
			// JepException is wrapped, so callers only ever see EvaluationException.
			throw ae;
		} catch (JepException ee) {
			throw new EvaluationException(ee);
		}
		// Only the top value is popped and the stack is never cleared, so values left by an
		// earlier call stay underneath. A nested call from a callback function therefore returns
		// just its own result and leaves the caller's entries untouched.
		return stack.pop();
	}

	/** Evaluates from a top node. 
	 * @throws  EvaluationException for evaluation errors. */
	public Object evaluate(Node topNode) throws EvaluationException {
		// Clearing first drops anything left by an earlier evaluation that threw part way through.
		// Otherwise the size check below would fail.
		stack.clear();
		try {
			topNode.jjtAccept(this, null);
		} catch (EvaluationException ae) {
			throw ae;
		} catch (JepException ee) {
			throw new EvaluationException(ee);
		}

		// A well-formed tree leaves exactly one value. For example, "1+2" pushes 1 and 2, and the
		// operator replaces them with 3, leaving a size of 1.
		if (stack.size() != 1)
			throw new EvaluationException("Stack corrupted");
		return stack.pop();
	}

	/** Returns a new StandardEvaluator */
	public JepComponent getLightWeightInstance() {
		// The new instance has its own empty stack, so it never shares intermediate values with
		// this evaluator.
		StandardEvaluator ev = new StandardEvaluator();
		ev.trapNullValues = trapNullValues;
		ev.trapNaN = trapNaN;
		ev.trapInfinity = trapInfinity;
		return ev;
	}

	/** Nothing to do */
	public void init(Jep j) {
	}

	public boolean isTrapInfinity() {
		return trapInfinity;
	}

	public boolean isTrapNaN() {
		return trapNaN;
	}

	/** Returns whether null values should be trapped when evaluating */
	public boolean isTrapNullValues() {
		return trapNullValues;
	}

	/** Dispatches on the node id: 2 and 4 are functions/operators, 3 variables, 5 constants. */
	void nodeAccept(Node node) throws EvaluationException {
		// Any id not listed falls through and pushes nothing.
		switch(node.getId()) {
		case 5:
			visitConstant(node);
			break;
		case 2:
		case 4:
			visitFun(node);
			break;
		case 3:
			visitVar(node);
			break;
		default: 
		}
	}

	public void setTrapInfinity(boolean trapInfinity) {
		this.trapInfinity = trapInfinity;
	}

	public void setTrapNaN(boolean trapNaN) {
		this.trapNaN = trapNaN;
	}

	/**
	 * Sets whether null values should be trapped when evaluating, true by
	 * default.
	 */
	public void setTrapNullValues(boolean trapNullValues) {
		this.trapNullValues = trapNullValues;
	}

	/**
	 * Visits a Node, pushes its value onto the stack.
	 * 
	 * @see ParserVisitor#visit(ASTConstant, Object)
	 */
	public Object visit(ASTConstant node, Object data) throws EvaluationException {
		return visitConstant(node);
	}

	/**
	 * Gets the operator for the node and makes sure that the stack has the
	 * correct number of arguments. Operators can implement CallbackEvaluationI
	 * and evaluate their own children; otherwise visitFun puts the children's
	 * values on the stack before the operator is run.
	 * 
	 * @see ParserVisitor#visit(ASTFunNode, Object)
	 */
	public Object visit(ASTFunNode node, Object data) throws EvaluationException {
		visitFun(node);
		return null;
	}

	/**
	 * Gets the operator for the node and makes sure that the stack has the correct number
	 * of arguments. Operators can implement CallbackEvaluationI and evaluate their own
	 * children; otherwise visitFun puts the children's values on the stack before the
	 * operator is run.
	 * @see ParserVisitor#visit(ASTOpNode, Object)
	 */
	public Object visit(ASTOpNode node, Object data) throws EvaluationException {
		visitFun(node);
		return null;
	}

	/**
	 * Pushes the value onto the stack.
	 * 
	 * @see ParserVisitor#visit(ASTVarNode, Object)
	 */
	public Object visit(ASTVarNode node, Object data) throws EvaluationException {
		visitVar(node);
		return null;
	}
	
	public Object visitConstant(Node node)
		throws EvaluationException {
	    Object value = node.getValue();

	    // Only Double and Float are checked. Other Number types and non-numeric values are never
	    // trapped. When both traps are on, NaN is tested before infinity.
	    if(trapNaN && (((value instanceof Double) && ((Double) value).isNaN()) ||
	            ((value instanceof Float) && ((Float) value).isNaN()))) {
	        throw new EvaluationException("NaN constant value detected");
	    }
	    
	    if(trapInfinity && (((value instanceof Double) && ((Double) value).isInfinite()) ||
	            ((value instanceof Float) && ((Float) value).isInfinite()))) {
	        throw new EvaluationException("Infinite constant value "+value.toString()+"detected");
	    }

		stack.push(value);
		return null;
	}
	
	protected void visitFun(Node node) throws EvaluationException {
	    PostfixMathCommandI pfmc = node.getPFMC();

		// A node with no function class fails here, before any child is evaluated, so nothing is
		// pushed.
		if (pfmc == null)
			throw new EvaluationException(
					"No function class associated with " + node.getName());
		
		// if a callback then use evaluate
		if (pfmc instanceof CallbackEvaluationI) {
			// A callback function gets this evaluator and decides itself which children to
			// evaluate and in what order. Its children are not pushed here; only its returned
			// result goes on the stack.
			Object result = ((CallbackEvaluationI) pfmc).evaluate(node, this);
			
            if(trapNaN && (((result instanceof Double) && ((Double) result).isNaN()) ||
                    ((result instanceof Float) && ((Float) result).isNaN()))) {
                throw new EvaluationException("NaN value detected for result of function/operator "+node.getName());
            }
            
            if(trapInfinity && (((result instanceof Double) && ((Double) result).isInfinite()) ||
                    ((result instanceof Float) && ((Float) result).isInfinite()))) {
                throw new EvaluationException("Infinite value "+result.toString()+"detected for result of function/operator "+node.getName());
            }
			
			stack.push(result);
		} else { // evaluate then set the stack
			// Visit all the children so values are on the stack
			int paramCount = node.jjtGetNumChildren();
			
			// Children are pushed left to right, so the last argument ends up on top. That is the
			// order in which run() pops them.
			for (int i = 0; i < paramCount; i++) {
			    Node child = node.jjtGetChild(i);
				try {
					child.jjtAccept(this, null);
				} catch (EvaluationException ae) {
					throw ae;
				} catch (JepException ee) {
					throw new EvaluationException(ee);
				}
			}
			// run the operator
			int existingParamCount = pfmc.getNumberOfParameters();
			// A value of -1 means any number of arguments. Otherwise the count must match exactly:
			// two children for a two-parameter function pass, and three throw before anything is
			// run.
			if(existingParamCount != -1 && existingParamCount != paramCount)
				throw new EvaluationException("Incorrect number of children "+paramCount+". Should have been "+existingParamCount);
			// This must be set before run() so that functions with a variable number of arguments
			// know how many values to pop.
			pfmc.setCurNumberOfParameters(paramCount);
			pfmc.run(stack);
			// peek, not pop, is used so that the result stays on the stack as the input for the
			// parent node. The trap checks therefore see the value the function pushed.
			Object result = stack.peek();

            if(trapNaN && (((result instanceof Double) && ((Double) result).isNaN()) ||
                    ((result instanceof Float) && ((Float) result).isNaN()))) {
                throw new EvaluationException("NaN value detected for result of function/operator "+node.getName());
            }
            
            if(trapInfinity && (((result instanceof Double) && ((Double) result).isInfinite()) ||
                    ((result instanceof Float) && ((Float) result).isInfinite()))) {
                throw new EvaluationException("Infinite value "+result.toString()+"detected for result of function/operator "+node.getName());
            }
		}
	}

	public Object visitVar(Node node)
	throws EvaluationException {
	    // The variable's current value is read at each evaluation, so a variable changed between
	    // calls gives a new result without reparsing.
	    Object value = node.getVar().getValue();

		// With trapping off, a null value is pushed like any other value. The function that
		// receives it has to cope with null.
		if(trapNullValues && value==null)
	    {
	        String s = "Could not evaluate " + node.getName() +
	        ": no value set for the variable.";
	        throw new EvaluationException(s);
	    }

		if(trapNaN && (((value instanceof Double) && ((Double) value).isNaN()) ||
		        ((value instanceof Float) && ((Float) value).isNaN()))) {
		    throw new EvaluationException("NaN value detected for variable "+node.getName());
		}
		
		if(trapInfinity && (((value instanceof Double) && ((Double) value).isInfinite()) ||
		        ((value instanceof Float) && ((Float) value).isInfinite()))) {
		    throw new EvaluationException("Infinite value "+value.toString()+"detected for variable "+node.getName());
		}


		stack.push(value);
		return null;
	}
	
	
	/**
	 * Filter for result from evaluation.
	 */
	abstract static class ResultFilter {
		
		public abstract Object filterConstant(Object val);
		
		public abstract Object filterVariable(Object value);

		/**
		 * Function applied to values already on the stack.
		 */
		public abstract Object filterFunction(Object value,String name);
		
	}


	
}
