package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/** 
 * The Cosecant function.
 * 
 * <DL>
 * <DT> Specification </DT>
 * <DD>
 * <UL>
 *  <LI> 1/sin(x) where x is real</LI>
 *  <LI> 1/A.sin() for complex numbers A </LI>
 * </UL>
 * </DD>
 *   
 * @see Complex#sin()
 * @see java.lang.Math#sin(double) sin
 */
public class Cosecant extends UnaryFunction implements RealUnaryFunction  {

	private static final long serialVersionUID = 300L;

	public Object cosec(Object a) throws EvaluationException
	{
		// Where sin(x) is zero, such as x=0, the division gives Infinity instead of throwing. Near
		// PI it gives a very large finite value, because sin(PI) is not exactly 0.
		if(a instanceof Number) return 1 / Math.sin(((Number)a).doubleValue());
            if (a instanceof Complex) {
            	Complex c = (Complex)a;
			// The complex case takes the reciprocal of the complex sine and does not go through
			// 1/sin.
			return c.sin().reciprocal();
		}
		throw new IllegalParameterException(this, 0, a);
	}
	
	public Object eval(Object a) throws EvaluationException
	{
		return cosec(a);
	}

	public double evaluate(double a) {
		return 1 / Math.sin(a);
	}

}
