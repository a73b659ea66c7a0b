/*
 * Returns the imaginary part of a complex argument as a Double, treating real Numbers as having
 * imaginary part zero.
 */
package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.standard.Complex;

/**
 * Function to return the imaginary part of a {@link Complex} number.
 */
public class Imaginary extends UnaryFunction
{
	private static final long serialVersionUID = 300L;
	public Object eval(Object param) throws EvaluationException {
		return im(param);
	}

	public Number im(Object param) throws EvaluationException
	{
		if ( param instanceof Complex) {
			Complex zc = (Complex)param;
			return new Double(zc.im());
		} else if  (param instanceof Number) {
			// Any Number, such as 5, counts as real and gives 0.0; other types throw with argument
			// number 0.
			return new Double(0.0);
		} else
			throw new IllegalParameterException(this,0,param);
	}

}
