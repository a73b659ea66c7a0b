/*
 * Computes e raised to a real or complex power; eval forwards to exp, which dispatches on the
 * argument type, and evaluate handles bare doubles.
 */
package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * The exponential function.
 */
public class Exp extends com.brarovel.jep.functions.UnaryFunction implements RealUnaryFunction
{
	private static final long serialVersionUID = 300L;
	
	public Object eval(Object param) throws EvaluationException {
		return exp(param);
	}

	public double evaluate(double x) {
		return Math.exp(x);
	}

	/** The exponential function.
	 * <br>Returns <code>exp(x)</code> or <code>e<sup>x</sup></code>.*/
	public Object exp(Object x) throws EvaluationException {
		if ( x instanceof Number )
			return Math.exp(((Number)x).doubleValue());
		else if ( x instanceof Complex)
		{
			Complex c = (Complex)x;
			double re = c.re();
			double im = c.im();
			// Uses e^(a+bi) = e^a(cos b + i sin b), where the real part sets the magnitude and the
			// imaginary part the angle; 0+πi gives about -1+0i.
			double mag = Math.exp(re);
			return new Complex(mag*Math.cos(im),mag*Math.sin(im));
		} else {
			throw new IllegalParameterException(this,curNumberOfParameters,x);
		}
	}


}
