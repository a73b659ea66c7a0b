/*
 * Computes the cotangent as the reciprocal of the tangent, for Number, Complex and raw double
 * arguments.
 */
package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * The cotangent function.
 */
public class Cotangent extends UnaryFunction implements RealUnaryFunction
{
	private static final long serialVersionUID = 300L;

	/** The cotangent function.*/
	public Object cot(Object x) throws EvaluationException {
		// No zero check is made, so a Number argument of 0 gives 1.0/0.0, which is positive
		// infinity rather than an exception.
		if ( x instanceof Number )
			return 1.0/Math.tan(((Number)x).doubleValue());
		else if ( x instanceof Complex)
			return ((Complex)x).tan().reciprocal();
		else {
			throw new IllegalParameterException(this,0,x);
		}
	}

	public Object eval(Object param) throws EvaluationException {
		return cot(param);
	}

	@Override
	public double evaluate(double arg0) {
		return 1.0/Math.tan(arg0);
	}

}
