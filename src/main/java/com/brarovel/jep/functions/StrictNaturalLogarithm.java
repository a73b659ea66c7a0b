package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * Computes the logarithm, by default to base e.
 * <h2>Strict mode</h2>
 * <p>
 * This function is always strict: the logarithm of a negative number
 * gives Double.NaN instead of a complex number.
 * <p>
 * 
 */
public class StrictNaturalLogarithm extends UnaryFunction implements RealUnaryFunction {
  private static final long serialVersionUID = 300L;


  private final double logBase;

  /**
   * Constructor.
   */
  public StrictNaturalLogarithm() {
    // A divisor of 1 gives the natural log. The stored value is ln(base), not base.
    logBase = 1;
  }

  /**
   * Constructor allows specification of the base.
   * @param base logarithmic base
   */
  public StrictNaturalLogarithm(double base) {
    // Example: base 10 stores ln 10 of about 2.3026, so log(100) gives 2. A base of 1 gives ln(1)
    // = 0 and division by zero.
    logBase = Math.log(base);
  }


  /** Returns this.ln(obj) */
  @Override
  public Object eval(Object obj) throws EvaluationException {
    return ln(obj);
  }
  
  /** Evaluate as required by interface {@link RealUnaryFunction } using {@link Math#log(double)}/log(base) */
  @Override
  public double evaluate(double x) {
    return Math.log(x)/logBase;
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
      // NaN fails this test and gets NaN below; 0 gives negative infinity.
      if(rval >= 0)
        return Math.log(((Number) obj).doubleValue())/logBase;
      else {
        return NaN;
      }
    } else
    if(obj instanceof Complex)  {
      Complex cval = (Complex) obj;
      // Both the real and imaginary parts are divided by ln(base), so for a base other than e the
      // result is in units of that base.
      Complex res = new Complex(Math.log(cval.abs())/logBase, cval.arg()/logBase);
      return res;
    }
    else 
      throw new IllegalParameterException(this,0,obj);
  }    
}
