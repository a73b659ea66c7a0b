package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/** 
 * The arc cosine function.
 * 
 * Evaluates the principal value of the arc cosine.
 * Uses java.lang.Math.acos() ... see that method for details
 * of behaviour.
 *  
 * <UL> 
 *  <LI> -1 <= x <= 1 : acos(x) </LI>
 *  <LI> strict mode: NaN if x is out of range </LI>
 *  <LI> non-strict mode: evaluate as complex if out of range </LI>
 *  <LI> A.acos() for complex numbers A </LI>
 * </UL>
 * 
 * @see java.lang.Math#acos(double) acos
 * @see Complex#acos()
 */
public class ArcCosine extends UnaryFunction implements RealUnaryFunction {

	private static final long serialVersionUID = 300L;

	/** strict mode does not allow evaluation of non-real
	 *  results
	 */
	private final boolean strict;
	
	/**
	 * Default constructor, creates a new function in strict mode.
	 */
	public ArcCosine() {this.strict=true;}
	
	/**
	 * Constructor, creates a new function.
	 * @param strict flag, strict mode does not allow evaluation of non-real
	 *  results
	 */
	public ArcCosine(boolean strict) {this.strict=strict;}
	
	public Object acos(Object f) throws EvaluationException
	{
		if(f instanceof Number) {
			double dval = ((Number)f).doubleValue();
			// Any Number, including an Integer or Long, is widened to double, and inputs in [-1,1]
			// give a real result in [0,PI].
			if(Math.abs(dval)<=1) return Math.acos(dval);
			// NaN fails the range test above, so it is caught here and returns NaN even in
			// non-strict mode instead of becoming complex.
			if(Double.isNaN(dval)) return NaN;
			if (strict) return NaN;
			// In non-strict mode, an out-of-range value such as 2 is turned into a complex number
			// and gives a complex result.
			return new Complex(dval).acos();
		}
		if(f instanceof Complex) {
			return ((Complex)f).acos();
		}
		throw new IllegalParameterException(this,0,f);
	}
	
	public Object eval(Object param) throws EvaluationException {
		return acos(param);
	}

	/**
	 * This double path never goes complex, so out-of-range input returns whatever Math.acos gives,
	 * whatever the value of strict.
	 */
	public double evaluate(double a) {
		return Math.acos(a);
	}

}
