package com.brarovel.jep.bigdecimal;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.standard.Complex;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

public class BigDecNumberFactory implements NumberFactory {

    private static final long serialVersionUID = 300L;

    public static final BigDecimal TWO = new BigDecimal("2");
    public static final BigDecimal MINUSONE = new BigDecimal("-1");

    protected MathContext mc=null;
    
    /**
     * @param mc the MathContext to use, or null for none
     */
    public BigDecNumberFactory(MathContext mc) {
        super();
        this.mc = mc;
    }

    /**
     * Create a new Number.
     * 
     * @param v
     *            double value
     * @return the number object
     */
    public Object createNumber(double v) throws ParseException {
        // A MathContext rounds the exact binary value of the double; without one, valueOf goes
        // through Double.toString, so 0.1 gives exactly 0.1.
        if (mc!=null) {
        	return new BigDecimal(v,mc);
        } else {
        	return BigDecimal.valueOf(v);
        }
    }

    /**
     * Create a new Number.
     * 
     * @param v float value
     * @return the number object
     */
	public Object createNumber(float v) throws ParseException {
	    if (mc!=null) {
	    	// The float is widened to double, so with no context valueOf(0.1f) gives
	    	// 0.10000000149011612.
	    	return new BigDecimal(v,mc);
	    } else {
	    	return BigDecimal.valueOf(v);
        }
	}

    /**
     * Create a new Number.
     * 
     * @param v int value
     * @return the number object
     */
	public Object createNumber(int v) throws ParseException {
	    if (mc!=null) {
	    	return new BigDecimal(v,mc);
	    } else {
	    	return BigDecimal.valueOf(v);
        }
	}

    /**
     * Create a new Number.
     * 
     * @param v long value
     * @return the number object
     */
	public Object createNumber(long v) throws ParseException {
	    if (mc!=null) {
	    	return new BigDecimal(v,mc);
	    } else {
	    	return BigDecimal.valueOf(v);
        }
	}

    /**
     * Create a new Number.
     * 
     * @param v Complex value
     * @return the number object
     */
    public Object createNumber(Complex v) throws ParseException {
        // Complex values are not supported; callers get null rather than an exception.
        return null; // cannot do complex numbers
    }

    /**
     * Create a new Number.
     * Handles BigDecimal, Double, Float, Integer, Short, Long and BigInteger;
     * returns null for other subclasses of Number.
     * 
     * @param v Number value
     * @return the number object
     */
	@Override
	public Object createNumber(Number v) throws ParseException {
		// An existing BigDecimal is returned as is, without applying the MathContext.
		if(v instanceof BigDecimal){
			return v;
		} else if((v instanceof Double) || (v instanceof Float)){
		    if (mc!=null) {
		    	return new BigDecimal(v.doubleValue(),mc);
		    } else {
		    	return BigDecimal.valueOf(v.doubleValue());
	        }
		} else if((v instanceof Integer) || (v instanceof Short) || (v instanceof Long)){
		    if (mc!=null) {
		    	return new BigDecimal(v.longValue(),mc);
		    } else {
		    	return BigDecimal.valueOf(v.longValue());
	        }
		} else if(v instanceof BigInteger){
			if(mc!=null)
				return new BigDecimal((BigInteger)v,mc);
			else
				return new BigDecimal((BigInteger)v);
		}
		return null;
	}



	/**
     * Create a new Number.
     * 
     * @param s String representing the number.
     * @return the number object
     */
	public Object createNumber(String s) throws ParseException {
	    // Throws NumberFormatException for text that is not a decimal number.
	    if (mc!=null) {
	    	return new BigDecimal(s,mc);
	    } else return new BigDecimal(s);
	}

    /**
     * Create a new Number.
     * 
     * @param v short value
     * @return the number object
     */
	public Object createNumber(short v) throws ParseException {
	    if (mc!=null) {
	    	return new BigDecimal(v,mc);
	    } else  return BigDecimal.valueOf(v);
	}

    /**
     * Create a new Number.
     * 
     * @param b boolean value
     * @return the number object
     */
	public Object createNumber(boolean b) throws ParseException {
	    // Booleans map to 1 and 0.
	    return b?BigDecimal.ONE:BigDecimal.ZERO;
	}

    /**
     * Get a lightweight instance of the factory.
     * 
     * @return lightweight instance
     */
    public JepComponent getLightWeightInstance() {
        return this;
    }

    /**
     * @return the mc
     */
    public MathContext getMathContext() {
        return mc;
    }

    /**
     * Get the number minusone.
     * 
     * @return the number -1
     */
	public Object getMinusOne() {
		return MINUSONE;
	}

    /**
     * Get the number one.
     * 
     * @return the number 1
     */
    public Object getOne() {
        return BigDecimal.ONE;
    }

    /**
	 * Get the value two
	 * 
	 * @return the number 2
	 */
	public Object getTwo() {
		return TWO;
	}

    /**
     * Get the number zero.
     * 
     * @return the number 0
     */
    public Object getZero() {
        return BigDecimal.ZERO;
    }
    
    /**
     * Define initialization method for use when included as a JepComponent
     * with a Jep embedding.
     */
    public void init(Jep j) {
        
    }

    /**
     * Set the MathContext to use.
     * @param mc the mc to set
     */
    public void setMathContext(MathContext mc) {
        this.mc = mc;
    }

}
