/*
 * Divides one BigDecimal by another, rounding the quotient to the MathContext if set; a
 * non-BigDecimal operand raises IllegalParameterException with its index.
 */
package com.brarovel.jep.bigdecimal.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.BinaryFunction;
import com.brarovel.jep.functions.IllegalParameterException;

import java.math.BigDecimal;
import java.math.MathContext;

public class BigDecDiv extends BinaryFunction{
    private static final long serialVersionUID = 300L;

    MathContext mc;

    /**
     * @param mc the MathContext to use, or null for none
     */
    public BigDecDiv(MathContext mc) {
        super();
        this.mc = mc;
	}
	

    @Override
    public Object eval(Object x, Object y) throws EvaluationException {
		if(x instanceof BigDecimal) {
			if(y instanceof BigDecimal) {
				BigDecimal v1 = (BigDecimal)x;
				BigDecimal v2 = (BigDecimal)y;
				// With a context, 1 divided by 3 at precision 5 gives 0.33333; without one the
				// exact quotient is required, so 1/3 throws ArithmeticException while 1/4 gives
				// 0.25. A zero divisor throws ArithmeticException on either path.
				if(mc!=null) return v1.divide(v2, mc);
				else return v1.divide(v2);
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
