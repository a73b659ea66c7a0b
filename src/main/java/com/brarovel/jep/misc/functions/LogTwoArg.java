package com.brarovel.jep.misc.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.BinaryFunction;
import com.brarovel.jep.functions.IllegalParameterException;
import com.brarovel.jep.reals.RealBinaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * Extension to the standard log function to a second argument which specifies the
 * base of the log. 
 */
public class LogTwoArg extends BinaryFunction implements RealBinaryFunction {
  private static final long serialVersionUID = 330L;
  
  private final boolean strict;

  public LogTwoArg() {
	  this.strict = false;
  }
  
  /**
   * The standard log function is not defined for x<0.
   * If strict is set to true NaN is returned for x<0 otherwise
   * a Complex result is returned. 
   * 
   * @param strict if set to false (default) allow complex numbers
   * 
   */
  public LogTwoArg(boolean strict) {
	  this.strict=strict;
  }

  @Override
  public Object eval(Object obj0, Object obj1) throws EvaluationException {
    return log(obj0,obj1);
  }

  @Override
  public double evaluate(double x, double y) {
    // Values outside the domain give NaN and base 1 gives division by zero; no complex result on
    // this path.
    return Math.log(x)/Math.log(y);
  }

  public Object log(Object x,Object y) throws EvaluationException {
    final double y1 = asDouble(1, y);
    // A base of 0 is not rejected here; its log is negative infinity, so the result goes to zero
    // or NaN.
    if(y1<0) throw new EvaluationException(getName()+": the second argument must be positive");
    double dy = Math.log(y1);
    if(x instanceof Number) {
    	double dx = ((Number) x).doubleValue();
    	// A negative x gives the principal complex log over log(base) unless strict, e.g.
    	// log(-8,2) is 3 + 4.53i.
    	if(dx<0 || Double.isNaN(dx)) {
    		if(Double.isNaN(dx))
    			return NaN;
    		if(strict)
    			return NaN;
    		return new Complex(dx).log().div(new Complex(dy));
    	}
    	// x equal to 0 gives negative infinity divided by log(base).
    	return (Math.log(dx)/dy); 
    }
    if(x instanceof Complex) {
    	return ((Complex) x).log().div(new Complex(dy));
    }
    throw new IllegalParameterException(this, 0, x);
  }
}
