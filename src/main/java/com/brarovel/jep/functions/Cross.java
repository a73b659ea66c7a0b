package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;

import java.util.Vector;

/**
 * Cross products of vectors.
 * The multiplications and subtractions are done by the
 * <code>mul</code> and <code>sub</code> fields.
 *
 */
public class Cross extends BinaryFunction
{
	private static final long serialVersionUID = 300L;
	/**
	 * Element arithmetic goes through these commands, so elements may be any type Subtract and
	 * Multiply accept, such as Complex.
	 */
	protected Subtract sub = new Subtract();
	protected Multiply mul = new Multiply();


	/** Sets the names of the <code>sub</code> and <code>mul</code> fields. */
	public Cross()
	{
		// The names are set so that errors raised by these helpers report an operator symbol.
		sub.setName("-");
		mul.setName("*");
	}

	/**The cross product of the two vector arguments.*/
	public Object cross(Object x,Object y) throws EvaluationException {
		if(	( x instanceof Vector) &&
				( y instanceof Vector))
			return cross((Vector<?>)x,(Vector<?>)y);
		else
		{
			throw new EvaluationException("Cross: Invalid parameter type, both arguments must be vectors");
		}
	}

	/**The cross product of the two {@link Vector} arguments.*/
	@SuppressWarnings("unchecked")
	public Object cross(Vector<?> v,Vector<?> w) throws EvaluationException {
		int len1 = v.size();
		if ( len1 != w.size() ) throw new EvaluationException("Cross: both sides must be of same length");
		// Only lengths 2 and 3 are accepted, and the lengths are checked for equality before any
		// element is read.
		if (len1 == 3 ) {
			Vector<Object> result = new Vector<Object>(3);
			result.setSize(3);
			// Component x = v1*w2 - v2*w1; for (1,0,0)x(0,1,0) the three rows give (0,0,1).
			result.setElementAt(sub.sub(mul.mul(v.elementAt(1),w.elementAt(2)),mul.mul(v.elementAt(2),w.elementAt(1))),0);
			result.setElementAt(sub.sub(mul.mul(v.elementAt(2),w.elementAt(0)),mul.mul(v.elementAt(0),w.elementAt(2))),1);
			result.setElementAt(sub.sub(mul.mul(v.elementAt(0),w.elementAt(1)),mul.mul(v.elementAt(1),w.elementAt(0))),2);
			return result;
		} else if ( len1 == 2 ) {
			// In two dimensions the result is the scalar z component v0*w1 - v1*w0, not a Vector.
			Object result =
				sub.sub(mul.mul(v.elementAt(0), w.elementAt(1)),mul.mul(v.elementAt(1),w.elementAt(0)));
			return result;
		} else {
			throw new EvaluationException("Cross: both sides must be either 2 or 3 dimensions");
		}
	}

	public Object eval(Object left, Object right) throws EvaluationException {
		return cross(left,right);
	}

}
