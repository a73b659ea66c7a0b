/*
 * Multiplies two BigDecimal operands, rounding to the MathContext when set and multiplying exactly
 * when it is null; a non-BigDecimal operand raises IllegalParameterException with its index, 0 or
 * 1.
 */
package com.brarovel.jep.bigdecimal.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.IllegalParameterException;
import com.brarovel.jep.functions.NaryBinaryFunction;

import java.math.BigDecimal;
import java.math.MathContext;

public class BigDecMul extends NaryBinaryFunction{
    private static final long serialVersionUID = 300L;
    MathContext mc;

    /**
     * @param mc the MathContext to use, or null for none
     */
    public BigDecMul(MathContext mc) {
        super();
        this.mc = mc;
	}
	

    @Override
    public Object eval(Object x, Object y) throws EvaluationException {
	
		if(x instanceof BigDecimal) {
			if(y instanceof BigDecimal) {
				BigDecimal v = (BigDecimal)x;
				BigDecimal w = (BigDecimal)y;
				// The exact product's scale is the sum of the operands' scales, so 1.5 times 2.25
				// gives 3.375; a precision-2 context with HALF_UP rounding turns the same product
				// into 3.4.
				if(mc!=null) return v.multiply(w, mc);
				else return v.multiply(w);			}
			throw new IllegalParameterException(this, 1, BigDecimal.class,y);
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
