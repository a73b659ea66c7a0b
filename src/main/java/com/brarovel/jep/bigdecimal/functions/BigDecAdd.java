/*
 * Adds two BigDecimal operands, rounding to the MathContext when one is set and adding exactly
 * when it is null; with allowStrings on, two String operands are joined instead. Any other pairing
 * ends in an IllegalParameterException naming the operand index, 0 or 1, and BigDecimal as the
 * expected type.
 */
package com.brarovel.jep.bigdecimal.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.IllegalParameterException;
import com.brarovel.jep.functions.NaryBinaryFunction;

import java.math.BigDecimal;
import java.math.MathContext;

public class BigDecAdd extends NaryBinaryFunction {



    private static final long serialVersionUID = 340L;
    MathContext mc;
    /**
     * Off by default, so String operands are rejected unless setAllowStrings(true) is called.
     */
    private boolean allowStrings=false;

    /**
     * @param mc the MathContext to use, or null for none
     */
    public BigDecAdd(MathContext mc) {
        super();
        this.mc = mc;
	}
    
    @Override
    public Object eval(Object x, Object y) throws EvaluationException {
		if(x instanceof BigDecimal) {
			if(y instanceof BigDecimal) {
				BigDecimal v1 = (BigDecimal)x;
				BigDecimal v2 = (BigDecimal)y;
				if(mc!=null) return v1.add(v2,mc);
				else return v1.add(v2);
			}
			// A BigDecimal first operand fixes the numeric path, so a String second operand is
			// rejected here even when strings are allowed.
			throw new IllegalParameterException(this, 1, BigDecimal.class,y);
		}
		if(allowStrings) {
			if((x instanceof String))
				if((y instanceof String)) {
					String v1 = (String)x;
					String v2 = (String)y;
					// Concatenation keeps operand order: "ab" and "cd" give "abcd".
					return v1.concat(v2);
				}			
		}
		throw new IllegalParameterException(this, 0, BigDecimal.class,x);

	}

	/**
	 * @return the allowStrings
	 */
	public boolean getAllowStrings() {
		return allowStrings;
	}


	/**
	 * @return the mc
	 */
	public MathContext getMathContext() {
		return mc;
	}


	/**
	 * @param allowStrings the allowStrings to set
	 */
	public void setAllowStrings(boolean allowStrings) {
		this.allowStrings = allowStrings;
	}


	/**
	 * @param mc the mc to set
	 */
	public void setMathContext(MathContext mc) {
		this.mc = mc;
	}
}
