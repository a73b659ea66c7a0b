/*
 * Compares two operands of the same kind, BigDecimal, Boolean, or String when allowStrings is on,
 * and returns a Boolean chosen by the operator id given at construction. The first operand's type
 * picks the branch, the second must match it, and each branch maps the sign of compareTo onto the
 * six operators.
 */
package com.brarovel.jep.bigdecimal.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.BinaryFunction;
import com.brarovel.jep.functions.IllegalParameterException;

import java.math.BigDecimal;

public class BigDecRelational extends BinaryFunction {

	private static final long serialVersionUID = 340L;
	/**
	 * Off by default; a String first operand then falls through to the final throw, which names
	 * BigDecimal as the expected type.
	 */
	private boolean allowStrings = false;

	public BigDecRelational(int id) {
		this.id = id;
		numberOfParameters = 2;
	}

	public static final int LT = 0;
	public static final int GT = 1;
	public static final int LE = 2;
	public static final int GE = 3;
	public static final int NE = 4;
	public static final int EQ = 5;

	/**
	 * Holds one of LT to EQ; the constructor does not check it, and an id outside 0 to 5 matches
	 * no case, so eval returns false.
	 */
	protected int id;

	public Object eval(Object x, Object y) throws EvaluationException {
		if (x instanceof BigDecimal) {
			if (y instanceof BigDecimal) {
				BigDecimal a = (BigDecimal) x;
				BigDecimal b = (BigDecimal) y;
				// compareTo ignores scale, so 2.0 and 2.00 count as EQ here although
				// BigDecimal.equals would tell them apart.
				switch (id) {
				case LT:
					return (a.compareTo(b) < 0);
				case GT:
					return (a.compareTo(b) > 0);
				case EQ:
					return (a.compareTo(b) == 0);
				case LE:
					return (a.compareTo(b) <= 0);
				case GE:
					return (a.compareTo(b) >= 0);
				case NE:
					return (a.compareTo(b) != 0);
				}
			} else {
				throw new IllegalParameterException(this, 1, BigDecimal.class,
						y);
			}

		} else if (allowStrings && (x instanceof String)) {
			if (y instanceof String) {
				String a = (String) x;
				String b = (String) y;
				// String order is lexicographic by character code, so "10" is LT "9".
				switch (id) {
				case LT:
					return (a.compareTo(b) < 0);
				case GT:
					return (a.compareTo(b) > 0);
				case EQ:
					return (a.compareTo(b) == 0);
				case LE:
					return (a.compareTo(b) <= 0);
				case GE:
					return (a.compareTo(b) >= 0);
				case NE:
					return (a.compareTo(b) != 0);
				}
			} else {
				throw new IllegalParameterException(this, 1, String.class, y);
			}
		} else if (x instanceof Boolean) {
			if (y instanceof Boolean) {
				Boolean a = (Boolean) x;
				Boolean b = (Boolean) y;
				// Boolean order puts false before true, so false LT true yields true.
				switch (id) {
				case LT:
					return (a.compareTo(b) < 0);
				case GT:
					return (a.compareTo(b) > 0);
				case EQ:
					return (a.compareTo(b) == 0);
				case LE:
					return (a.compareTo(b) <= 0);
				case GE:
					return (a.compareTo(b) >= 0);
				case NE:
					return (a.compareTo(b) != 0);
				}
			} else {
				throw new IllegalParameterException(this, 1, Boolean.class, y);
			}
		} else {
			throw new IllegalParameterException(this, 0, BigDecimal.class, x);
		}
		// unknown operator id
		return false;
	}

	/**
	 * Do we allow String operands?
	 * 
	 * @return the allowStrings
	 */
	public boolean getAllowStrings() {
		return allowStrings;
	}

	/**
	 * Set wether we allow String operands.
	 * 
	 * @param allowStrings
	 *            the allowStrings to set
	 */
	public void setAllowStrings(boolean allowStrings) {
		this.allowStrings = allowStrings;
	}

}
