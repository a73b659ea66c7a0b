package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.standard.Complex;

/**
 * The base comparative function.
 * 
 * <p>Numbers are compared by their double values, complex numbers
 * are tested for equality within a tolerance and strings are compared
 * lexicographically.
 * 
 * @see Eq
 * @see Ne
 * @see Gt
 * @see Lt
 * @see Ge
 * @see Le
 */


public class Comparative extends BinaryFunction {

	/**
	 * The operator ids are stored as fixed int codes, so they must stay distinct and must match
	 * the compare switch.
	 */
	private static final long serialVersionUID = 300L;
	/** identifies the ge operator */
	public static final int GE = 3;
	/** identifies the le operator */
	public static final int LE = 2;
	/** identifies the gt operator */
	public static final int GT = 1;
	/** identifies the lt operator */
	public static final int LT = 0;
	/** identifies the ne operator */
	public static final int NE = 4;
	/** identifies the eq operator */
	public static final int EQ = 5;
	/** unique identifier of the operator */
	protected final int id;

	/** tolerance used when comparing numbers 
	 * (default=1e-06)
	 * */
	double tolerance;
	
	/**
	 * @param id  one of GE,LE,GT,LT,NE or EQ
	 */
	public Comparative(int id) {
		this.id=id;
		// The default tolerance of 1e-6 is used only for complex equality tests; plain numbers are
		// compared exactly.
		tolerance=1e-6;
	}
	
	/**
	 * @param id  one of GE,LE,GT,LT,NE or EQ
	 * @param tolerance (used when comparing numbers)
	 */
	public Comparative(int id, double tolerance) {
		this.id=id;
		this.tolerance=tolerance;
	}

	/**
	 * For printing exception messages.
	 * @param o
	 * @return the string rep of the class
	 */
	private String getType(Object o) {
		if (o==null) return "null";
		return o.getClass().getSimpleName();
	}

	/**
	 * Applies the comparison selected by the id of this operator.
	 * @param lhs first argument
	 * @param rhs second argument
	 * @return whether comparison is true or not
	 * @throws EvaluationException if the operator is not defined for the
	 *         parameter types.
	 */
	public boolean compare(Object lhs,Object rhs) throws EvaluationException
	{
		// Any id outside 0 to 5 reaches the exception below, not a default comparison.
		switch (id) {
		case LT:return lt(lhs,rhs);
		case GT:return gt(lhs,rhs);
		case LE:return le(lhs,rhs);
		case GE:return ge(lhs,rhs);
		case NE:return ne(lhs,rhs);
		case EQ:return eq(lhs,rhs);
		}
		throw new EvaluationException("compare illegal comparison type "+id);
	}
	/**
	 * Equality.
	 * Comparisons between different types are allowed.
	 * @param lhs first argument
	 * @param rhs second argument
	 * @return is lhs .equals(rhs)
	 */
	public boolean eq(Object lhs, Object rhs) throws EvaluationException {
		// Mixed number types are compared as doubles, so Integer 2 equals Double 2.0. Two very
		// large Longs that round to the same double compare equal, and NaN is never equal to
		// itself.
		if(lhs instanceof Number && rhs instanceof Number) 
			return ((Number)lhs).doubleValue() == ((Number)rhs).doubleValue();
		if(lhs instanceof Complex && rhs instanceof Complex) 
			return ((Complex)lhs).equals(((Complex)rhs),tolerance);
		// A real is lifted to a Complex so that the tolerance applies to mixed real and complex
		// pairs; this is checked in both orders.
		if(lhs instanceof Complex && rhs instanceof Number) 
			return ((Complex)lhs).equals(new Complex((Number)rhs),tolerance);
		if((rhs instanceof Complex) && (lhs instanceof Number) ) 
			return ((Complex)rhs).equals(new Complex((Number)lhs),tolerance);
		if(lhs instanceof Boolean &&  rhs instanceof Boolean) 
			return ((Boolean)lhs).booleanValue() == ((Boolean)rhs).booleanValue();
		// Booleans count as 1 and 0 against numbers, so true==1 and false==0.5 is false.
		if(lhs instanceof Number && rhs instanceof Boolean) 
			return ((Number)lhs).doubleValue() == (((Boolean)rhs).booleanValue() ? 1 : 0);
		if(lhs instanceof String && rhs instanceof String) 
			return ((String)lhs).equals((String)rhs);
		if(lhs instanceof Boolean && rhs instanceof Number) 
			return (((Boolean)lhs).booleanValue() ? 1 : 0) == ((Number)rhs).doubleValue();
		// A null lhs throws here, but a null rhs with a non-null lhs reaches equals and gives
		// false. The message wrongly says ">=" even though this is equality.
		if(lhs==null) throw new EvaluationException(">= not defined for objects of type "+
				getType(lhs)+" and "+getType(rhs));
		// Any other pair of types falls back to Object.equals, so unrelated types give false
		// instead of throwing.
		return lhs.equals(rhs);
	}

	public Object eval(Object param1, Object param2) throws EvaluationException {
		if(compare(param1,param2))
			return Boolean.TRUE;
		else
			return Boolean.FALSE;
	}

	/**
	 * Greater than or equals
	 * @param lhs
	 * @param rhs
	 * @return true if lhs >= rhs
	 */
	public boolean ge(Object lhs, Object rhs) throws EvaluationException {
		// Ordering is defined only for number pairs and string pairs; booleans and mixed types
		// throw. Any comparison with NaN gives false.
		if(lhs instanceof Number && rhs instanceof Number) 
			return ((Number)lhs).doubleValue() >= ((Number)rhs).doubleValue();
		// Strings are ordered by String.compareTo, which goes by UTF-16 code units and is
		// case-sensitive, so "Z" comes before "a".
		if(lhs instanceof String && rhs instanceof String) 
			return ((String)lhs).compareTo((String)rhs) >= 0;
		if(lhs instanceof Complex || rhs instanceof Complex) 
			throw new EvaluationException(">= not defined for complex numbers");
		throw new EvaluationException(">= not defined for objects of type "+
				getType(lhs)+" and "+getType(rhs));
	}
	/**
	 * 
	 * @return tolerance when comparing numbers
	 */
	public double getTolerance() {
		return tolerance;
	}
	/**
	 * @param lhs
	 * @param rhs
	 * @return true if lhs &gt; rhs
	 */
	public boolean gt(Object lhs, Object rhs) throws EvaluationException {
		if(lhs instanceof Number && rhs instanceof Number) 
			return ((Number)lhs).doubleValue() > ((Number)rhs).doubleValue();
		if(lhs instanceof String && rhs instanceof String) 
			return ((String)lhs).compareTo((String)rhs) > 0;
		if(lhs instanceof Complex || rhs instanceof Complex) 
			throw new EvaluationException("> not defined for complex numbers");
		throw new EvaluationException("> not defined for objects of type "+
				getType(lhs)+" and "+getType(rhs));
	}
	
	/**
	 * @param lhs
	 * @param rhs
	 * @return true if lhs &lt;= rhs
	 */
	public boolean le(Object lhs, Object rhs) throws EvaluationException {
		if(lhs instanceof Number && rhs instanceof Number) 
			return ((Number)lhs).doubleValue() <= ((Number)rhs).doubleValue();
		if(lhs instanceof String && rhs instanceof String) 
			return ((String)lhs).compareTo((String)rhs) <= 0;
		if(lhs instanceof Complex || rhs instanceof Complex) 
			throw new EvaluationException("<= not defined for complex numbers");
		throw new EvaluationException("<= not defined for objects of type "+
				getType(lhs)+" and "+getType(rhs));
	}
 
	/**
	 * @param lhs
	 * @param rhs
	 * @return true if lhs &lt; rhs
	 */
	public boolean lt(Object lhs, Object rhs) throws EvaluationException {
		if(lhs instanceof Number && rhs instanceof Number) 
			return ((Number)lhs).doubleValue() < ((Number)rhs).doubleValue();
		if(lhs instanceof String && rhs instanceof String) 
			return ((String)lhs).compareTo((String)rhs) < 0;
		if(lhs instanceof Complex || rhs instanceof Complex) 
			throw new EvaluationException("< not defined for complex numbers");
		throw new EvaluationException("< not defined for objects of type "+
				getType(lhs)+" and "+getType(rhs));
	}
	/**
	 * Not equals
	 * @param lhs
	 * @param rhs
	 * @return true if lhs!=rhs
	 */
	public boolean ne(Object lhs, Object rhs) throws EvaluationException {
		// Every branch here is the exact negation of the matching branch in eq, and the two
		// methods must be kept in step.
		if(lhs instanceof Number && rhs instanceof Number) 
			return ((Number)lhs).doubleValue() != ((Number)rhs).doubleValue();
		if(lhs instanceof Complex && rhs instanceof Complex) 
			return !(((Complex)lhs).equals(((Complex)rhs),tolerance));
		if(lhs instanceof Complex && rhs instanceof Number) 
			return !(((Complex)lhs).equals(new Complex((Number)rhs),tolerance));
		if((rhs instanceof Complex) && (lhs instanceof Number) ) 
			return !(((Complex)rhs).equals(new Complex((Number)lhs),tolerance));
		if(lhs instanceof Boolean &&  rhs instanceof Boolean) 
			return ((Boolean)lhs).booleanValue() != ((Boolean)rhs).booleanValue();
		if(lhs instanceof String && rhs instanceof String) 
			return !((String)lhs).equals((String)rhs);
		if(lhs instanceof Number && rhs instanceof Boolean) 
			return ((Number)lhs).doubleValue() != (((Boolean)rhs).booleanValue() ? 1 : 0);
		if(lhs instanceof Boolean && rhs instanceof Number) 
			return (((Boolean)lhs).booleanValue() ? 1 : 0) != ((Number)rhs).doubleValue();
		if(lhs==null) throw new EvaluationException(">= not defined for objects of type "+
				getType(lhs)+" and "+getType(rhs));
		// Unmatched non-null types give true unless equals holds.
		return !lhs.equals(rhs);
	}

	/**
	 * 
	 * @param tolerance tolerance when comparing numbers
	 */
	public void setTolerance(double tolerance) {
		// This is not synchronized; a change affects later complex equality tests on this
		// instance.
		this.tolerance = tolerance;
	}

}
