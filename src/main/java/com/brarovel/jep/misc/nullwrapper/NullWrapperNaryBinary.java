package com.brarovel.jep.misc.nullwrapper;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.NaryBinaryFunction;
import com.brarovel.jep.functions.NaryFunction;

/**
 * Wraps all the functions to return null values if any of the arguments is null.
 *
 */
public class NullWrapperNaryBinary extends NaryFunction {

    private static final long serialVersionUID = 331L;
    
    NaryBinaryFunction fun;

    public NullWrapperNaryBinary(NaryBinaryFunction fun) {
        super();
        this.fun = fun;
    }

    @Override
    public Object eval(Object[] args) throws EvaluationException {
        // Any null argument gives null without calling the wrapped function.
        for(Object o : args) {
            if(o==null)
                return null;
        }
        // The wrapped function needs the actual argument count before evaluation, since it may
        // depend on it.
        fun.setCurNumberOfParameters(args.length);
        return fun.eval(args);
    }
}
