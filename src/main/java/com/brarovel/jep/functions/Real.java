package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.standard.Complex;

import java.util.Stack;

/**
 * Given an Object returns the real part as a number.
 *
 */
public class Real extends PostfixMathCommand {
  private static final long serialVersionUID = 300L;
  
  /** Default Constructor */
  public Real() {
    this.numberOfParameters = 1;
  }

  /** Returns the real part of obj */
  public Number re(Object obj) throws EvaluationException
  {
    if(obj instanceof Complex)
      return new Double(((Complex)obj).re());
    // Number arguments are returned unchanged, not converted to Double.
    if(obj instanceof Number)
      return ((Number)obj);    
    throw new EvaluationException("Invalid parameter type");
  }
  
    /**
     * calculate the result and push it directly onto
     * the stack
     */
    @Override
    public void run(Stack<Object> stack) throws EvaluationException {
    checkStack(stack);
    // Pops one argument and pushes one result.
    stack.push(re(stack.pop()));    
    }
}
