/*
 * Equality test in which two nulls are equal and a single null is unequal; non-null pairs use the
 * Comparative EQ comparison.
 */
package com.brarovel.jep.misc.nullwrapper.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.Comparative;

@SuppressWarnings({ "deprecation" })
public class NullSafeEquals extends Comparative {
    private static final long serialVersionUID = 340L;

    public NullSafeEquals() {
        super(Comparative.EQ);
    }

    @Override
    public Object eval(Object left, Object right)
    throws EvaluationException {
        // null == null gives TRUE and null == 1 gives FALSE, neither reaching super.
        if(left==null && right == null)
            return Boolean.TRUE;
        else if(left==null || right == null)
            return Boolean.FALSE;
        else return super.eval(left,right);
    }
    
}
