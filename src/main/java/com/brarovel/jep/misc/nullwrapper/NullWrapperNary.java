package com.brarovel.jep.misc.nullwrapper;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.NaryFunction;

/**
 * Wraps all the functions to return null values if any of the arguments is null.
 *
 */
public class NullWrapperNary extends NaryFunction {

    private static final long serialVersionUID = 331L;
    
    NaryFunction fun;

    public NullWrapperNary(NaryFunction fun) {
        super();
        this.fun = fun;
    }

    @Override
    public Object eval(Object[] args) throws EvaluationException {
        // A single null argument gives null without calling the wrapped function.
        for(Object o : args) {
            if(o==null)
                return null;
        }
        return fun.eval(args);
    }
}
