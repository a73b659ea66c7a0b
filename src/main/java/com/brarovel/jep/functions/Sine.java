package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * Used to calculate the sine of the argument on top of the stack.
 * The result is pushed back onto the stack.
 *
 */
public class Sine extends UnaryFunction implements RealUnaryFunction{

  private static final long serialVersionUID = 300L;
  
  /** Returns this.sin(obj) */
  @Override
  public Object eval(Object obj) throws EvaluationException {
    return sin(obj);
  }
  
  /** Evaluate as required by interface {@link RealUnaryFunction } using {@link Math#sin(double)} */
  @Override
  public double evaluate(double x) {
    return Math.sin(x);
  }

  /**
   * Evaluates the function.
   * Numbers and Complex numbers can be used as parameters.
   */
  public Object sin(Object obj)
  throws EvaluationException
  {
    if(obj instanceof Number)
      return new Double(Math.sin(((Number) obj).doubleValue()));
    else 
      if(obj instanceof Complex)
        return ((Complex) obj).sin();
      else
        throw new IllegalParameterException(this,0,obj);
  }    

}
