/*
 * Computes the hyperbolic cosine for the evaluator: eval dispatches Number arguments to Math.cosh
 * and Complex arguments to Complex.cosh, while evaluate serves plain double arguments directly.
 */
package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 *
 * Hyperbolic cosine function. Defined by <code>cosh(x)=(e<sup>x</sup> + e<sup>-x</sup>)/2</code>
 *
 */
public class CosineH extends UnaryFunction implements RealUnaryFunction
{
	private static final long serialVersionUID = 300L;
	/**
	 * Sets the number of parameters to 1.
	 */
	public CosineH() {
		numberOfParameters = 1;
	}

	/** The cosh function.*/
	public Object cosh(Object x) throws EvaluationException {
		// Any Number subtype, integers included, is widened to double first; other types raise an
		// IllegalParameterException that reports curNumberOfParameters.
		if ( x instanceof Number )
			return Math.cosh(((Number)x).doubleValue());
		else if ( x instanceof Complex)
			return ((Complex)x).cosh();
		else
			throw new IllegalParameterException(this,curNumberOfParameters,x);
	}

	public Object eval(Object param) throws EvaluationException {
		return cosh(param);
	}

	@Override
	public double evaluate(double arg0) {
		return Math.cosh(arg0);
	}



}
