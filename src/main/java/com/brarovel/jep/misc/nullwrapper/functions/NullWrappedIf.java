/*
 * Evaluates an if condition and then only the selected branch; a null condition yields null. A
 * Boolean picks child 1 or 2. A Number, or a Complex by its real part, picks by sign: positive
 * selects child 1, negative selects child 2, and zero selects child 2 with three arguments or
 * child 3 with four.
 */
package com.brarovel.jep.misc.nullwrapper.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.If;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.standard.Complex;

/**
 * Implements if of the form if(condition, then, else) or if(condition, positive, negative, zero).
 * A null condition gives null.
 */
public class NullWrappedIf extends If {
    private static final long serialVersionUID = 340L;
    public NullWrappedIf() {
        super();
    }
    /**
     * Create an if function.
     * @param nullValue value passed on to the If constructor
     */
    public NullWrappedIf(Object nullValue) {
        super(nullValue);
    }

    /* (non-Javadoc)
     * @see com.brarovel.jep.functions.If#evaluate(com.brarovel.jep.parser.Node, com.brarovel.jep.Evaluator)
     */
    @Override
    public Object evaluate(Node node, Evaluator eval) throws EvaluationException {
        int numParam = node.jjtGetNumChildren();
        // check number of parameters
        if (!checkNumberOfParameters(numParam)) {
            throw new EvaluationException("If operator must have 3 or 4 arguments.");
        }
        Object c = eval.eval( node.jjtGetChild(0));
        
        // Returning here leaves both branches unevaluated.
        if(c==null) return null;
        
        Node b;
        if(c instanceof Boolean) {
            Boolean boolC = (Boolean)c;
            if(boolC.booleanValue()) {
                b = node.jjtGetChild(1);
            } else {
                b = node.jjtGetChild(2);
            }
        } else {
            double numC;
            if(c instanceof Complex) {
                Complex complC = (Complex)c;
                // Only the real part decides the branch; the imaginary part is ignored.
                numC = complC.re();
            } else if(c instanceof Number) {
                Number numberC = (Number)c;
                numC = numberC.doubleValue();
                // A NaN condition returns NaN itself instead of choosing a branch.
                if(Double.isNaN(numC)) {
                    return numC;
                }
            } else {
                throw new EvaluationException("Condition in if operator must be Boolean, Number or Complex.");
            }
        
            if (numC>0) {
                b = node.jjtGetChild(1);
            } else if (numParam == 2) {
                // With two arguments, a condition that is not positive has no else child, so the
                // inherited falseValue is returned.
                return falseValue;
            } else if ((numParam == 3) || (numC<0)) {
                b = node.jjtGetChild(2);
            } else {
                b = node.jjtGetChild(3);
            }
        }

        Object res = eval.eval( b );
        
        return res;
    }
}
