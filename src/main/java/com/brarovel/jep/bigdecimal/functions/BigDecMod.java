/*
 * Returns the remainder of one BigDecimal divided by another, under the MathContext when set;
 * operands that are not BigDecimal raise IllegalParameterException with their index.
 */
package com.brarovel.jep.bigdecimal.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.BinaryFunction;
import com.brarovel.jep.functions.IllegalParameterException;

import java.math.BigDecimal;
import java.math.MathContext;

public class BigDecMod extends BinaryFunction{

    private static final long serialVersionUID = 300L;

    MathContext mc;

    /**
     * @param mc the MathContext to use, or null for none
     */
    public BigDecMod(MathContext mc) {
        super();
        this.mc = mc;
	}
	

    @Override
    public Object eval(Object x, Object y) throws EvaluationException {
		if(x instanceof BigDecimal) {
			if(y instanceof BigDecimal) {
				BigDecimal v = (BigDecimal)x;
				BigDecimal w = (BigDecimal)y;
				// The result takes the dividend's sign: -7 remainder 3 is -1, and 7 remainder -3
				// is 1. A zero divisor throws ArithmeticException, and with a context it is also
				// thrown when the integer quotient needs more digits than the precision.
				if(mc!=null) return v.remainder(w, mc);
				else return v.remainder(w);			
			}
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
