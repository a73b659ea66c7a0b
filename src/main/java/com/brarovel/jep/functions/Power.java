package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealBinaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * Used to calculate the power of two values.
 * 
 * <h2>Strict mode</h2>
 * <p>
 * For Numbers raised to non-integer powers, negative bases can 
 * result in a complex results[x^y = exp(y*log(x))].
 * This feature creates problems when some parameters are real numbers and 
 * others are symbolic variables.  This is especially problematic in unit
 * tests of mathematical expressions.
 * Strict mode has been added to prevent this result.  In strict mode 
 * the output will be Double.NaN instead of a complex number.
 * <p>
 * Note: currently only calculations for Number ^ Number are affected.
 *
 */
public class Power extends BinaryFunction implements RealBinaryFunction {

  private static final long serialVersionUID = 300L;
  /** The strict mode.  If true disallow non-real results where
   * possible.*/
  protected boolean strict=false;

  /**
   * Constructor.
   */
  public Power() {
    strict=false;
  }


  /**
   * Constructor for strict version of power functions.
   * @param strict if true do not calculate non-real results. 
   */
  public Power(boolean strict) {
    super();
    this.strict=strict;
  }


  /**
   * Raises a double to an integer power.
   * @param base base to be raised to a power.
   * @param exp exponent by which to raise base.
   */
  public static double power(double base, int exp) {
    // Exponents 0 to 8 use unrolled products; 0 returns 1 even for NaN or infinite bases.
    switch (exp) {
    case 0:
      return 1;
    case 1:
      return base;
    case 2:
      return base * base;
    case 3: 
    {double s2 = base * base;
      return s2 * base;
    }
    case 4:
      return base * base * base * base;
    case 5:
      return base * base * base * base * base;
    case 6:
      return base * base * base * base * base * base;
    case 7:
      return base * base * base * base * base * base * base;
    case 8:
      return base * base * base * base * base * base * base * base;
    default:
      // square-and-multiply over the bits of exp
      double a = base;
      double y = 1;
      // Example with exp=13 (binary 1101): y takes a, then a^4, then a^8, giving a^13.
      if((exp & 0x01) != 0)
        y *= a;
      // The unsigned shift keeps a negative exp from looping forever; callers pass non-negative
      // exponents.
      int e = exp >>> 1;
      while(e != 0) {
        a *= a;
        if((e & 0x01) == 1)
          y *= a;
        e = e >>> 1;
      }
      return y;
    }
  }

  /**
   * Returns base ^ exp.  
   * @param base Complex base to be raised to a power.
   * @param exp Complex exponent by which to raise base
   */
  public static Object power(Complex base, Complex exp) {
    Complex r = base.power(exp);
    // Results with an exactly zero imaginary part are reduced to a Double.
    if (r.im() == 0) 
      return new Double(r.re());
    return r;  
  }


  /**
   * Returns base ^ exp.  
   * @param base Complex base to be raised to a power.
   * @param exp Number exponent by which to raise base
   */
  public static Object power(Complex base, Number exp) {
    Complex r = base.power(exp.doubleValue());
    if (r.im() == 0) 
      return new Double(r.re());
    return r;  
  }


  /**
   * Returns base ^ exp.  
   * @param base Number base to be raised to a power.
   * @param exp Complex exponent by which to raise base
   */
  public static Object power(Number base, Complex exp) {
    Complex r = new Complex(base.doubleValue(), 0);
    r = r.power(exp);
    if (r.im() == 0) 
      return new Double(r.re());
    return r;  
  }


  @Override
  public Object eval(Object leftArg, Object rightArg)
  throws EvaluationException
  {
    return power(leftArg,rightArg);
  }


  @Override
  public double evaluate(double leftArg, double rightArg) {
    // The cast clamps large values, so exponents beyond int range fall through to Math.pow.
    int rightInt = (int)(rightArg);
    if(rightArg == (double)rightInt) {
      if(rightInt >= 0)
        return power(leftArg,rightInt);
      else {
        // Negative integer exponents use the reciprocal, e.g. 2^-3 = 1/8.
        return 1.0/power(leftArg,-rightInt);
      }
    } else
      return Math.pow(leftArg,rightArg);
  }


  public boolean isAllowComplexResults() {
    return !strict;
  }

  /**
   * Returns base ^ exp.  
   * @param base Number base to be raised to a power.
   * @param exp Number exponent by which to raise base
   */
  public Object power(Number base, Number exp) {
    // shortValue wraps, so exponents beyond the short range fail the equality test below and use
    // Math.pow.
    short expInt = exp.shortValue();
    double expDouble = exp.doubleValue();

    // Only a negative base with a non-integer exponent can have a complex result, e.g. (-8)^0.5.
    if ((base.doubleValue()<0) && (expDouble!=expInt)) {
      if(strict)
        return NaN;
      return new Complex(base.doubleValue(), 0).power(exp.doubleValue());
    }

    if(expDouble == expInt) {
      if(expDouble>=0)
        return new Double(power(base.doubleValue(), expInt));
      else
        return new Double(1/power(base.doubleValue(), -expInt));
    } else
      return new Double(Math.pow( base.doubleValue(), exp.doubleValue() ) );      
  }


  /** 
   * Calculate a^b 
   * 
   * <dl>
   * <dt><b>a</b>
   * <dt>Number, Complex
   * <dt><b>b</b>
   * <dt>Number, Complex
   * </dl>
   * @param x Object to be raised to a power a.
   * @param y Object over which x is raised.
   * @exception EvaluationException thrown if bad argument type
   */
  public Object power(Object x, Object y)
  throws EvaluationException
  {
    if(x instanceof Number) {
      if(y instanceof Number) 
        return power((Number) x, (Number) y);
      else 
        if(y instanceof Complex)
          return power((Number) x, (Complex) y);

    } else 
      if(x instanceof Complex) {
        if(y instanceof Complex) 
          return power((Complex) x, (Complex) y);
        else if(y instanceof Number)
          return power((Complex) x, (Number) y);
      }

    // Vectors and other types are rejected here, unlike in Multiply.
    throw new EvaluationException("Invalid parameter type");
  }

  /**
   * Sets whether non-real results are allowed; false enables strict mode.
   */
  public void setAllowComplexResults(boolean val) {
    // Strict mode is the inverse of allowing complex results.
    strict=!val;
  }
}
