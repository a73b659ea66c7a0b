package com.brarovel.jep.misc.nullwrapper.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.Stack;

/**
 * Implement LazyLogical evaluation
 *
 */
@SuppressWarnings("deprecation")
public class NullLazyLogical extends PostfixMathCommand implements CallbackEvaluationI {

    private static final long serialVersionUID = 331L;

    /**
     * Parameter value for and
     */
    public static final int AND = 0;

    /**
     * Parameter value for or
     */
    public static final int OR = 1;

    int id;
    boolean allowNumbers = true;

    /**
     * Create a boolean operator.
     * @param id one of AND or OR
     */
    public NullLazyLogical(int id) {
        // allowNumbers keeps its default of true here, so numeric operands are treated as
        // booleans.
        this.id = id;
        numberOfParameters = 2;
    }
    
    public NullLazyLogical(int id, boolean allowNumbers) {
        this.id = id;
        numberOfParameters = 2;
        // Passing true enables numeric operands and passing false disables them.
        this.allowNumbers = allowNumbers;
    }

    /* (non-Javadoc)
     * @see com.brarovel.jep.functions.CallbackEvaluationI#evaluate(com.brarovel.jep.parser.Node, com.brarovel.jep.Evaluator)
     */
    @Override
    public Object evaluate(Node node, Evaluator eval) throws EvaluationException {
        // Operands are evaluated lazily through the evaluator, so the right side is only evaluated
        // when the left side does not decide the result.
        Object l1 = eval.eval(node.jjtGetChild(0));
        
        // check null: left branch null gives null
        if(l1 == null) return null;

        boolean b1;
        if (l1 instanceof Boolean) {
            b1 = ((Boolean) l1).booleanValue();
        } else if(allowNumbers && l1 instanceof Number) {
            // When numbers are allowed, any non-zero value, including NaN, counts as true.
            b1 = (((Number)l1).doubleValue()!=0);
        } else throw new EvaluationException("LazyLogical: left hand argument does not evaluate to Boolean");

        // A false left side short-circuits AND and a true left side short-circuits OR, even when
        // the right side would be null.
        switch (id) {
            case AND:
                if (!b1)
                    return Boolean.FALSE;
                break;
            case OR:
                if (b1)
                    return Boolean.TRUE;
                break;
        }

        l1 = eval.eval(node.jjtGetChild(1));
        // check null: right branch null
        if(l1 == null) return null;
        
        if (l1 instanceof Boolean) {
            b1 = ((Boolean) l1).booleanValue();
        } else if(allowNumbers && l1 instanceof Number) {
            b1 = (((Number)l1).doubleValue()!=0);
        } else throw new EvaluationException("LazyLogical: right hand argument does not evaluate to Boolean");
        return b1;
    }

    /**
     * Since this class implements CallbackEvaluationI it should not be called
     */
    @Override
    public void run(Stack<Object> stack) throws EvaluationException {
        throw new EvaluationException("Logical: run methods should not have been called");
    }
}
