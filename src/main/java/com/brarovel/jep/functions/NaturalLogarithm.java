package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * Used to calculate the natural logarithm (Base E) of the argument on top of the stack.
 * The result is pushed back onto the stack.
 *
 */
public class NaturalLogarithm extends UnaryFunction implements RealUnaryFunction {
  private static final long serialVersionUID = 300L;
  
  /** Returns this.ln(obj) */
  @Override
  public Object eval(Object obj) throws EvaluationException {
    return ln(obj);
  }
  
  /** Evaluate as required by interface {@link RealUnaryFunction } using {@link Math#log(double)} */
  @Override
  public double evaluate(double x) {
    return Math.log(x);
  }

  /**
   * Evaluate the function.
   * Numbers and Complex numbers can be used as parameters.
   */
  public Object ln(Object obj)
  throws EvaluationException
  {
    if(obj instanceof Number) {
      double rval = ((Number) obj).doubleValue();        
      // Zero passes this test, so ln(0) returns negative infinity.
      if(rval >= 0)
        return Math.log(((Number) obj).doubleValue());
      else {
        // NaN is neither >= 0 nor < 0 and would otherwise reach the complex log.
        if(Double.isNaN(rval))
          return NaN;

        // A negative real gives ln|x| + i*pi by way of Complex.log.
        Complex lg = new Complex(((Number) obj).doubleValue()).log();
        return lg;
      }
    } else
    if(obj instanceof Complex)
      return ((Complex) obj).log();
    else 
      throw new IllegalParameterException(this,0,obj);
  }    
}
