package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealBinaryFunction;
import com.brarovel.jep.standard.Complex;

import java.util.Vector;

/**
 * Division.
 * The functions defined here only deal with {@link Number} or Complex arguments,
 * but it contains a <code>div(Object,Object)</code> function
 * to allow the division of vectors by scalars.
 */
public class Divide extends BinaryFunction implements RealBinaryFunction
{
	private static final long serialVersionUID = 300L;

	//real binary function
	public double evaluate(final double left, final double right) {
		return left/right;
	}


	/**The left argument must be of class <code>Complex</code>, the right must be of class
	 * <code>Complex</code> and the function returns the division of the first by the second.
	 */
	public Complex div(final Complex left, final Complex right) {
		return left.div(right);
	}

	/**The left argument must be of class <code>Complex</code>, the right must be a <code>Number</code>
	 * and the function returns the division of the first by the second.
	 */
	public Complex div(final Complex left, final Number right) {
		// Each part is divided separately: (4+2i)/2 gives 2+1i.
		return new Complex(left.re()/right.doubleValue(),left.im()/right.doubleValue());
	}

	/**The left argument must be a <code>Number</code>, the right must be of class <code>Complex</code>
	 * and the function returns the division of the first by the second.
	 */
	public Complex div(final Number left, final Complex right) {
		// The real left side is lifted to a Complex with zero imaginary part so that Complex.div
		// does the work.
		return new Complex(left.doubleValue(),0.0).div(right);
	}

	/**The left argument must be of class <code>Number</code>, the right must be a <code>Number</code>
	 * and the function returns the division of the first by the second.
	 */
	public Double div(final Number left, final Number right) {
		// Integer inputs are widened to double first, so 7/2 gives 3.5 rather than 3; division by
		// zero gives Infinity or NaN, not an exception.
		return new Double(left.doubleValue()/right.doubleValue());
	}

	/**The left argument must be of class <code>Number</code>, <code>Complex</code>
	 * or a {@link Vector}.
	 * Returns <code>x/y</code> for Numbers and Complex arguments.
	 * If the left argument is a Vector then <code>div(x,y)</code> returns a Vector
	 * of each element of x divided by the y.
	 */
	public Object div(final Object left,final Object right) throws EvaluationException {
		// Any type pairing that is not matched falls through to the exception at the end,
		// including a Number divided by a Vector.
		if (left instanceof Number ) {
			if (right instanceof Number )
				return div((Number)left,(Number)right);
			if (right instanceof Complex)
				return div((Number)left,(Complex)right);
		} else if (left instanceof Complex) {
			if (right instanceof Complex)
				return div((Complex)left,(Complex)right);
			if (right instanceof Number)
				return div((Complex)left,(Number)right);
		} else if (left instanceof Vector)
			return div((Vector<?>)left,right);
		// The left argument is always reported as parameter 1, even when the right argument is the
		// one rejected.
		throw new IllegalParameterException(this,1,left);
	}


	/** This method handles the case where the left hand argument is a {@link Vector}.*/
	public Vector<Object> div(final Vector<?> left,final Object y) throws EvaluationException {
		// Each element is divided by the same y through the general dispatch, so nested Vectors
		// recurse; an empty Vector gives an empty result.
		Vector<Object> f = new Vector<Object>(left.size());
		for (int i=0; i<left.size(); ++i)
			f.addElement(div(left.elementAt(i),y));
		return f;
	}

	public Object eval(Object left,Object right) throws EvaluationException {
		return div(left,right);
	}

}
