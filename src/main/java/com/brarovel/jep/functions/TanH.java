package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * Used to calculate the hyperbolic tangent of the argument on top of the stack.
 * The result is pushed back onto the stack.
 *
 */
public class TanH extends UnaryFunction implements RealUnaryFunction {
  private static final long serialVersionUID = 300L;
  
  /** Returns this.tanh(obj) */
  @Override
  public Object eval(Object obj) throws EvaluationException {
    return tanh(obj);
  }
  
  /** Evaluate as required by interface {@link RealUnaryFunction } using {@link Math#tanh(double)} */
  @Override
  public double evaluate(double x) {
    return Math.tanh(x);
  }
  
  /**
   * Evaluates the function.
   * Numbers and Complex numbers can be used as parameters.
   */
  public Object tanh(Object obj)
  throws EvaluationException
  {
    if(obj instanceof Number)
      return Math.tanh(((Number) obj).doubleValue());
    else 
      if(obj instanceof Complex)
        return ((Complex) obj).tanh();
      else
        throw new IllegalParameterException(this,0,obj);
  }    

}
