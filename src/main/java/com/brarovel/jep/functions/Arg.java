package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.standard.Complex;

/**
 * Arg Function.
 * <DL>
 * <DT> Specification </DT>
 * <DD>
 * <UL> 
 *  <LI> If z is real and z<0, Math.PI </LI>
 *  <LI> If z is real and z>=0, 0 </LI>
 *  <LI> For complex z, z.arg() </LI>
 * </UL>
 * </DD>
 */
public class Arg extends UnaryFunction {

	private static final long serialVersionUID = 330L;
	/**
	 * These shared boxed constants are returned, so no new Double is created on each call.
	 */
	private static final Double ZERO=0.0;
	private static final Double PI=Math.PI;

	public Object eval(Object param) throws EvaluationException {
		if(param instanceof Complex) {
			return ((Complex)param).arg();
		}
		// Zero and positive reals give 0 and negatives give PI; NaN fails >=0 and so also gives
		// PI.
		if(param instanceof Number) {
			if(((Number)param).doubleValue()>=0)
				return ZERO;
			else
				return PI;
		}
		throw new IllegalParameterException(this, 0, param);
	}


}
