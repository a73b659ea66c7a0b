/*
 * Implements the ?: operator by popping a condition and two values and pushing the value the
 * condition selects.
 */
package com.brarovel.jep.misc.javaops;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Stack;

public class TernaryConditional extends PostfixMathCommand {
    private static final long serialVersionUID = 300L;
    public TernaryConditional() {
        super(3);
    }

    @Override
    public void run(Stack<Object> stack) throws EvaluationException {
        // Values pop in reverse order: the else value is on top, then the then value, and the
        // condition was pushed first.
        Object b = stack.pop();
        Object a = stack.pop();
        Object c = stack.pop();
        // Any number that is not zero selects a; NaN != 0 is true, so NaN also selects a.
        if(c instanceof Number) {
            Number n = (Number)c;
            if(n.doubleValue()!=0)
                stack.push(a);
            else
                stack.push(b);
        } else if(c instanceof Boolean) {
            Boolean n = (Boolean)c;
            if(n.booleanValue()) 
                stack.push(a);
            else
                stack.push(b);
        } else
            throw new EvaluationException("?:, first argument must be Number or Boolean");
            
    }
    
}
