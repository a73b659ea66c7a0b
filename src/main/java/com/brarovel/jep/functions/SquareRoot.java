package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * Calculates the square root of a Complex or Number.
 * <h2>Strict mode</h2>
 * <p>
 * the square root of a negative number returns a complex number.
 * This feature creates problems when some parameters are real numbers and 
 * others are symbolic variables.  This is especially problematic in unit
 * tests of mathematical expressions.
 * Strict mode has been added to prevent this result.  In strict mode 
 * the output will be Double.NaN instead of a complex number.
 * <p>
 *
 */
public class SquareRoot extends UnaryFunction implements RealUnaryFunction{

  private static final long serialVersionUID = 300L;
  /**
   * Package-private and final, so strict mode is fixed at construction.
   */
  final boolean strict;
  
  /** Default constructor, non-strict. */
  public SquareRoot() {
    strict=false;
  }
  
  /**
   * Constructor allows specifying strict mode.  In strict mode
   * the square root of a negative number is NaN.
   * @param strict if true do not calculate complex results
   */
  public SquareRoot(boolean strict) {
    this.strict=strict;
  }

  /** Returns this.sqrt(obj) */
  @Override
  public Object eval(Object obj) throws EvaluationException {
    return sqrt(obj);
  }
  
  /** Evaluate as required by interface {@link RealUnaryFunction } using {@link Math#sqrt(double)} */
  @Override
  public double evaluate(double x) {
    return Math.sqrt(x);
  }

  /**
   * Evaluates the function.
   * Numbers and Complex numbers can be used as parameters.
   */
  public Object sqrt(Object obj)
  throws EvaluationException
  {
    if(obj instanceof Number) {
      double x = ((Number) obj).doubleValue();
      // NaN is not < 0 and goes to Math.sqrt, returning NaN; -0.0 also takes that path.
      if( x < 0) { //handle complex sqrt
        if(strict)
          return NaN;
        else
          return new Complex(x).sqrt();
      }
      else 
        return Math.sqrt(x);
    }
    else 
      if(obj instanceof Complex)
        return ((Complex) obj).sqrt();
      else
        throw new IllegalParameterException(this,0,obj);
  }    

}
