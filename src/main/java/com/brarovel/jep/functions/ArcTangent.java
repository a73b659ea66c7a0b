package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/** 
 * The arc tangent function.
 * 
 * Evaluates the principal value of the arc tangent.
 * Uses java.lang.Math.atan() ... see that method for details
 * of behaviour.
 * 
 * <DL>
 * <DT>Specification </DT>
 * <DD>
 * <UL> 
 *  <LI> atan(x) for real x, in the range -PI/2 to PI/2 </LI>
 *  <LI> A.atan() for complex numbers A </LI>
 * </UL>
 * </DD>
 * 
 * @see java.lang.Math#atan(double) atan
 * @see Complex#atan()
 */
public class ArcTangent extends UnaryFunction implements RealUnaryFunction {

	private static final long serialVersionUID = 300L;

	public Object atan(Object f) throws EvaluationException
	{
		if(f instanceof Number) {
			// Every Number is widened to double; the result always lies in [-PI/2,PI/2].
			return Math.atan( ((Number)f).doubleValue());
		}
		if(f instanceof Complex) {
			return ((Complex)f).atan( );
		}
		throw new IllegalParameterException(this, 0, f);
	}
	
	public Object eval(Object param) throws EvaluationException {
		return atan(param);
	}

	public double evaluate(double a) {
		return Math.atan(a);
	}

}
