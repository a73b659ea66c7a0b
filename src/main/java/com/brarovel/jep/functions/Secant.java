package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * Used to calculate the secant of the argument on top of the stack.
 * The result is pushed back onto the stack.
 *
 *
 */
public class Secant extends UnaryFunction implements RealUnaryFunction {
  private static final long serialVersionUID = 330L;
  
  /** Returns this.sec(obj) */
  @Override
  public Object eval(Object obj) throws EvaluationException {
    return sec(obj);
  }
  
  /** Evaluate as required by interface {@link RealUnaryFunction } using 1/{@link Math#cos(double)} */
  @Override
  public double evaluate(double x) {
    // Where cos is exactly zero the result is an infinity.
    return 1/Math.cos(x);
  }
  
  /**
   * Evaluates the function.
   * Numbers and Complex numbers can be used as parameters.
   */
  public Object sec(Object obj)
  throws EvaluationException
  {
    if(obj instanceof Number)
      return 1/Math.cos(((Number) obj).doubleValue());
    else 
      if(obj instanceof Complex)
        return ((Complex) obj).cos().reciprocal();
      else
        throw new IllegalParameterException(this,0,obj);
  }    

}
