package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.standard.Complex;

/** 
 * The conjugate of a complex number.
 * <DL>
 * <DT> Specification </DT>
 * <DD>
 * <UL>
 *  <LI> Complex x = x.conj() </LI>
 *  <LI> Numbers x = x </LI>
 *  <LI> Other objects raise an EvaluationException.
 *  
 * </UL>
 * </DD>
 * </DL>
 * 
 * @see Complex#conj()
 * 
 */
public class Conjugate extends UnaryFunction {

	private static final long serialVersionUID = 300L;

	/** evaluate the conjugate of an object.
	 * @param a the parameter
	 * @return the conjugate of the parameter
	 * @throws EvaluationException if the parameter is not a number.
	 */
	public Object conj(Object a) throws EvaluationException
	{
		// A real Number is its own conjugate and is returned as the same object.
		if(a instanceof Complex) return ((Complex)a).conj();
		if(a instanceof Number) return a;
		// The error reports curNumberOfParameters as the argument index, where the other functions
		// pass 0.
		throw new IllegalParameterException(this,curNumberOfParameters,a);
	}
	
	public Object eval(Object f) throws EvaluationException
	{
	    return conj(f);

	}


}
