package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * Used to calculate the hyperbolic sine of the argument on top of the stack.
 * The result is pushed back onto the stack.
 *
 */
public class SineH extends UnaryFunction  implements RealUnaryFunction {
  private static final long serialVersionUID = 300L;
  
  /** Returns this.sinh(obj) */
  @Override
  public Object eval(Object obj) throws EvaluationException {
    return sinh(obj);
  }
  
  /** Evaluate as required by interface {@link RealUnaryFunction } using {@link Math#sinh(double)} */
  @Override
  public double evaluate(double x) {
    return Math.sinh(x);
  }
  
  /**
   * Evaluates the function.
   * Numbers and Complex numbers can be used as parameters.
   */
  public Object sinh(Object obj)
  throws EvaluationException
  {
    if(obj instanceof Number)
      return Math.sinh(((Number) obj).doubleValue());
    else 
      if(obj instanceof Complex)
        return ((Complex) obj).sinh();
      else
        throw new IllegalParameterException(this,0,obj);
  }    

}
