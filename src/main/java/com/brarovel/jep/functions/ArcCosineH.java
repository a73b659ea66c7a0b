package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 *  Inverse Hyperbolic Cosine.
 *  <UL>
 *  <LI> if x >= 1.0, res = log(x + sqrt(x*x-1)) </LI>
 *  <LI> if x < 1.0, res = acosh(z) evaluated as a complex number </LI>
 *  <LI> Complex, res = A.acosh() for complex numbers A </LI>
 *  </UL>
 */
public class ArcCosineH extends UnaryFunction implements RealUnaryFunction {

	private static final long serialVersionUID = 300L;
	
	/** strict mode does not allow evaluation of non-real
	 *  results
	 */
	final boolean strict;
	
	/**
	 * Default constructor, creates a new function in non-strict mode.
	 */
	public ArcCosineH() {this.strict=false;}
	
	/**
	 * Constructor, creates a new function.
	 * @param strict flag, strict mode does not allow evaluation of non-real
	 *  results
	 */
	public ArcCosineH(boolean strict) {this.strict=strict;}

	public Object acosh(Object a) throws EvaluationException
	{
		if (a instanceof Number) {
			Number nval=(Number)a;
			double dval = nval.doubleValue();
			// For x>=1 the root term is real; for example, x=1 gives log(1+0)=0.
			if(dval >=1) return Math.log(dval + Math.sqrt(dval*dval-1));
			// Below 1, including NaN, the value is sent to the complex path unless strict
			// mode is set, in which case NaN is returned.
			if(strict) return Double.NaN;
			return new Complex(nval.doubleValue(), 0).acosh();
		}

        if(a instanceof Complex) {
            return ((Complex)a).acosh();
        }

		throw new IllegalParameterException(this, 0, a);
	}
	
	public Object eval(Object a) throws EvaluationException
	{
		return acosh(a);
	}

	public double evaluate(double a) {
		// The double path cannot return a complex value, so anything below 1 becomes NaN.
		if(a>=1) return Math.log(a + Math.sqrt(a*a-1));
		return Double.NaN;
	}
}
