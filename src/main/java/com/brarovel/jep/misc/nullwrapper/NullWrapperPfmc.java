/*
 * Wraps a PostfixMathCommand so that a call with any null argument pushes a single null instead of
 * running the wrapped command.
 */
package com.brarovel.jep.misc.nullwrapper;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Stack;

/**
 * Wraps the functions to return null values if any of the arguments is null.
 * 
 *
 */
public class NullWrapperPfmc extends PostfixMathCommand {

    private static final long serialVersionUID = 331L;
    
    PostfixMathCommand fun;

    public NullWrapperPfmc(PostfixMathCommand fun) {
        super();
        this.fun = fun;
    }

    @Override
    public void run(Stack<Object> inStack) throws EvaluationException {
        // curNumberOfParameters sets how many values are popped.
        Object[] args = new Object[curNumberOfParameters];
        boolean isNull = false;
        // Pops from last to first so args keeps the pushed order. With [1, null] and two
        // parameters, args[0] = 1 and args[1] = null.
        for(int i=args.length-1; i>=0; i--) {
            args[i] = inStack.pop();
            if(args[i]==null)
                isNull = true;
        }
        if(isNull) {
            inStack.push(null);
        } else {
            // The values are pushed back in their original order with the same count, so fun sees
            // the stack as if unwrapped.
            for(int i=0; i<args.length; i++)
                inStack.push(args[i]);
            fun.setCurNumberOfParameters(curNumberOfParameters);
            fun.run(inStack);
        }
    }
}
