package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/** 
 * Inverse Hyperbolic Sine.
 *  
 * <DL>
 * <DT> Specification </DT>
 * <DD>
 * <UL> 
 *  <LI> For non-complex x give log(x + sqrt(x*x+1))</LI>
 *  <LI> For Complex A give result of calling A.asinh() </LI>
 * </UL>
 * </DD>
 */
public class ArcSineH extends UnaryFunction implements RealUnaryFunction { 

	private static final long serialVersionUID = 300L;

	public Object asinh(Object a) throws EvaluationException
	{
		if (a instanceof Number) {
			double dval = ((Number)a).doubleValue();
			// This is defined for every real x because x*x+1 is never less than 1; for example,
			// x=0 gives log(1)=0.
			return Math.log(dval + Math.sqrt(dval*dval+1));
		}
        if(a instanceof Complex) {
            return ((Complex)a).asinh();
        }

		throw new IllegalParameterException(this, 0, a);
	}
	
	public Object eval(Object a) throws EvaluationException
	{
		return asinh(a);
	}

	public double evaluate(double a) {
		return Math.log(a + Math.sqrt(a*a+1));
	}
}
