package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/** 
 * Abs function.
 * 
 * Evaluates the abolute value of the single argument.
 * Uses java.lang.Math.abs(x) ... see that class for details
 * of behaviour.
 *  
 * <DL>
 * <DT> Specification </DT>
 * <DD>
 * <UL> 
 *  <LI> 0.0 if x is zero </LI>
 *  <LI> |x| for non-complex x </LI>
 *  <LI> A.abs() for complex numbers A </LI>
 * </UL>
 * </DD>
 * 
 * 
 * @see Sgn
 * @see java.lang.Math#abs(double) abs
 */
public class Abs extends UnaryFunction implements RealUnaryFunction {

	private static final long serialVersionUID = 300L;

	public Object abs(Object a) throws EvaluationException
	{
		// Each boxed type keeps its own type, so abs of an Integer is still an Integer and abs of
		// a Float is still a Float.
		if(a instanceof Double) return Math.abs((Double)a);
		if(a instanceof Float) return Math.abs((Float)a);
		if(a instanceof Integer) return Math.abs((Integer)a);
		if(a instanceof Long) return Math.abs((Long)a);
		// A Short is widened to int before it is negated, so the result is an Integer; for the
		// most negative short, -32768, this gives 32768 with no overflow.
		if(a instanceof Short) {
			int res = ((Short)a).shortValue();
			if(res<0) return -res;
			return res;
		}
		// For a complex argument the result is whatever Complex.abs() returns, and other types are
		// rejected.
		if(a instanceof Complex) return ((Complex)a).abs();
		throw new IllegalParameterException(this,0,a);
	}

	public Object eval(Object param) throws EvaluationException {
		return abs(param);
	}

	public double evaluate(double a) {
		return Math.abs(a);
	}

}
