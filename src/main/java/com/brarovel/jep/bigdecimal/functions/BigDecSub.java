/*
 * Subtracts the second BigDecimal operand from the first, rounding to the MathContext when set and
 * working exactly when it is null; a non-BigDecimal operand raises IllegalParameterException with
 * its index, 0 or 1.
 */
package com.brarovel.jep.bigdecimal.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.BinaryFunction;
import com.brarovel.jep.functions.IllegalParameterException;

import java.math.BigDecimal;
import java.math.MathContext;

public class BigDecSub extends BinaryFunction {

    private static final long serialVersionUID = 300L;

    MathContext mc;

    /**
     * @param mc the MathContext to use, or null for none
     */
    public BigDecSub(MathContext mc) {
        super();
        this.mc = mc;
	}
	

    @Override
    public Object eval(Object x, Object y) throws EvaluationException {
		if(x instanceof BigDecimal) {
			if(y instanceof BigDecimal) {
				BigDecimal v = (BigDecimal)x;
				BigDecimal w = (BigDecimal)y;
				// The exact difference keeps the larger scale, so 5 minus 0.25 gives 4.75; a
				// precision-2 HALF_UP context rounds it to 4.8.
				return mc!=null?v.subtract(w, mc):v.subtract(w);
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
