/*
 * Negates a single BigDecimal, rounding the result to the MathContext when one is set; any other
 * operand raises IllegalParameterException for index 0.
 */
package com.brarovel.jep.bigdecimal.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.IllegalParameterException;
import com.brarovel.jep.functions.UnaryFunction;

import java.math.BigDecimal;
import java.math.MathContext;

public class BigDecNegate extends UnaryFunction{
    private static final long serialVersionUID = 300L;

    MathContext mc;

    /**
     * @param mc the MathContext to use, or null for none
     */
    public BigDecNegate(MathContext mc) {
        super();
        this.mc = mc;
        // Records in the inherited field that this function takes one parameter.
        numberOfParameters=1;
	}
	

    public Object eval(Object x) throws EvaluationException {
		if(x instanceof BigDecimal) {
			BigDecimal v = (BigDecimal)x;
			// negate(mc) rounds as well as flipping the sign: 12345 under a precision-3 HALF_UP
			// context becomes -1.23E+4.
			if(mc!=null)
				return v.negate(mc);
			else
				return v.negate();
		}
		throw new IllegalParameterException(this, 0, BigDecimal.class,x);
	}

 
    /**
     * @return the mc
     */
    public MathContext getMathContext() {
        return mc;
    }

    /**
     * @param mc the mc to set
     */
    public void setMathContext(MathContext mc) {
        this.mc = mc;
    }
}
