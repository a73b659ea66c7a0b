package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * Cosine function.
 * <DL>
 * <DT>Specification</DT>
 * <DD>
 * <UL>
 * <LI>cos(x) where x is real</LI>
 * <LI>otherwise if x is complex, the result of x.cos()</LI>
 * </UL>
 * </DD>
 * 
 * 
 * @see java.lang.Math#cos(double) cos
 */
public class Cosine extends UnaryFunction implements RealUnaryFunction {

	private static final long serialVersionUID = 300L;

	public Object cos(Object a) throws EvaluationException {
		// Every Number is widened to double, so a Long input may lose precision before the cosine
		// is taken.
		if (a instanceof Number)
			return Math.cos(((Number) a).doubleValue());
		if (a instanceof Complex)
			return ((Complex) a).cos();
		throw new IllegalParameterException(this, 0, a);
	}

	public Object eval(Object f) throws EvaluationException {
		return cos(f);
	}

	/**
	 * This double path is used by real-only evaluation and never produces a complex result.
	 */
	public double evaluate(double a) {
		return Math.cos(a);
	}

}
