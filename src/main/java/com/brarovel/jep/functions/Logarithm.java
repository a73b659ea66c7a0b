package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * Base 10 logarithm.
 * <h2>Strict mode</h2>
 * <p>
 * For Numbers in non-strict mode the logarithm of a negative number
 * results in a complex number.
 * This feature creates problems when some parameters are real numbers and 
 * others are symbolic variables.  This is especially problematic in unit
 * tests of mathematical expressions.
 * Strict mode has been added to prevent this result.  In strict mode 
 * the output will be Double.NaN instead of a complex number.
 * <p>
 *
 */
public class Logarithm extends UnaryFunction implements RealUnaryFunction{
  private static final long serialVersionUID = 300L;
  
  /** Strict mode of evaluating logarithms */
  protected final boolean strict;
  
  /**
   * Constructor
   */
  public Logarithm() {
    strict=false;
  }
  
  /**
   * Constructor for strict version of logarithm.
   * @param strict if true do not calculate logarithms of negative real numbers. 
   */
  public Logarithm(boolean strict) {
    this.strict=strict;
  }

  /** Return this.log(obj) */
  @Override
  public Object eval(Object obj) throws EvaluationException {
    return log(obj);
  }
  
  /** Evaluate as required by interface {@link RealUnaryFunction } using Math.log10 */
  @Override
  public double evaluate(double x) {
    return Math.log10(x);
  }

  /**
   * Evaluate this logarithm function.
   * Numbers or Complex parameters are allowed.
   * @param obj the parameter of the function
   * @exception EvaluationException thrown if there is a problem with the parameters
   */
  public Object log(Object obj)
  throws EvaluationException
  {
    if(obj instanceof Number) {
      double rval = ((Number) obj).doubleValue();        
      // Zero passes this test, so log(0) returns negative infinity rather than a complex value.
      if(rval >= 0)
        return Math.log10(rval);
      else {
        // NaN fails both rval >= 0 and rval < 0, so it is caught here before strict mode or the
        // complex branch.
        if(Double.isNaN(rval))
          return NaN;
        if(strict)
          return NaN;
        // log10(-x) = log10(x) + i*pi/ln(10), e.g. -100 gives (2, pi/ln(10)). The imaginary part is pi
        // divided by ln(10).
        Complex lg = new Complex(Math.log10(-rval),Math.PI/Math.log(10));
        return lg;
      }
    } else
    if(obj instanceof Complex) {
      Complex cval = (Complex) obj;
      // The real part is base 10 and the imaginary part is the argument divided by ln(10), matching
      // the negative Number case above.
      Complex res = new Complex(Math.log10(cval.abs()), cval.arg()/Math.log(10));
      return res;
    } else 
      throw new IllegalParameterException(this,0,obj);
  }    
}
