package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * Log Base 2.
 */
public class LogBase2 extends UnaryFunction implements RealUnaryFunction
{
	private static final long serialVersionUID = 330L;
	private final double LOGN;
	private final com.brarovel.jep.standard.Complex CLOGN;

	/** Allocates a LogN instance with default N=2. */
	public LogBase2()
	{
		// Results are computed as ln(x)/ln(2); for example, 8 gives 3.0.
		LOGN = Math.log(2.0);
		CLOGN = new Complex(LOGN,0.0);
	}

	/**
	 * Defaults to false, so a negative real input gives a Complex result unless strict is set.
	 */
	boolean strict = false;

	/**
	 * Allocates a LogN instance with an arbitrary base.
	 * @param n the base
	 * @param strict true if strict mode is used in which a negative argument returns NaN
	 */
	public LogBase2(final double n, boolean strict)
	{
		LOGN = Math.log(n);
		CLOGN = new Complex(LOGN,0.0);
		this.strict = strict;
	}

	public LogBase2(boolean strict) {
		this();
		this.strict = strict;
	}



	/** The function to compute the Log Base 2 when evaluating. */
	public Object logbase2(Object x) throws EvaluationException {
		if(x instanceof Number) {
			double xd = ((Number)x).doubleValue();
			// Zero passes this test and yields -Infinity.
			if (xd>=0.0) {
				return Math.log(xd)/LOGN;
			} else {
				// NaN fails the >= test, so it is caught here before it could be turned into a
				// Complex.
				if ( Double.isNaN(xd) ) {
					return Double.NaN;
				} else {
					if ( strict ) {
						return Double.NaN;
					} else {
						// In non-strict mode a negative real is treated as a Complex; -8 gives 3 +
						// (pi/ln 2)i.
						Complex c = new Complex(xd);
						return c.log().div(CLOGN);
					}
				}
			}
		} else if (x instanceof Complex) {
			return ((Complex)x).log().div(CLOGN);
		} else {
			throw new IllegalParameterException(this,0,x);
		}
	}

	public Object eval(Object param) throws EvaluationException {
		return logbase2(param);
	}

	@Override
	public double evaluate(double arg0) {
		// On this real-only path a negative argument gives NaN whatever the strict setting.
		return Math.log(arg0)/LOGN;
	}


}
