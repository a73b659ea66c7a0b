/*
 * Raises a BigDecimal base to a whole-number power given as a BigDecimal, under the MathContext
 * when set; a non-BigDecimal operand raises IllegalParameterException with its index.
 */
package com.brarovel.jep.bigdecimal.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.BinaryFunction;
import com.brarovel.jep.functions.IllegalParameterException;

import java.math.BigDecimal;
import java.math.MathContext;

public class BigDecPow extends BinaryFunction{
    private static final long serialVersionUID = 300L;

    MathContext mc;

    /**
     * @param mc the MathContext to use, or null for none
     */
    public BigDecPow(MathContext mc) {
        super();
        this.mc = mc;
        numberOfParameters=2;
	}
	

    @Override
    public Object eval(Object x, Object y) throws EvaluationException {
		if(x instanceof BigDecimal) {
			if(y instanceof BigDecimal) {
				BigDecimal v = (BigDecimal)x;
				BigDecimal w = (BigDecimal)y;
				// intValueExact throws ArithmeticException for an exponent with a nonzero fraction
				// or outside int range, so 2^3 gives 8 and 2^3.0 works but 2^2.5 fails. Without a
				// context a negative exponent also throws; with one, 2^-2 gives 0.25.
				return mc!=null?v.pow(w.intValueExact(), mc):v.pow(w.intValueExact());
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
