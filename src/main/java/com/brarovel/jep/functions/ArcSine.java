package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * The arc sine function.
 * 
 * <DL>
 * <DT> Specification </DT>
 * <DD>
 * <UL>
 * <LI> -1 <= x <= 1: asin(x) </LI>
 * <LI> strict mode: NaN if x<-1 or x>1 </LI>
 * <LI> non-strict mode: evaluate as complex if -1&gt;x or x&gt;1 </LI>
 * <LI> A.asin() for complex numbers A </LI>
 * </UL>
 * </DD>
 * 
 * @see Complex#asin()
 * @see java.lang.Math#asin(double) asin
 */
public class ArcSine extends UnaryFunction implements RealUnaryFunction {

		private static final long serialVersionUID = 300L;

		/** strict mode does not allow evaluation of non-real
		 *  results
		 */
		private final boolean strict;
		
		/**
		 * Default constructor, creates a new function in strict mode.
		 */
		public ArcSine() {this.strict=true;}
		
		/**
		 * Constructor, creates a new function.
		 * @param strict flag, strict mode does not allow evaluation of non-real
		 *  results
		 */
		public ArcSine(boolean strict) {this.strict=strict;}
		
		public Object asin(Object f) throws EvaluationException
		{
			if(f instanceof Number) {
				double dval = ((Number) f).doubleValue();
				// Inside [-1,1] the result is real and lies in [-PI/2,PI/2].
				if (Math.abs(dval) <= 1) {
					return Math.asin(dval);
				}
				 // NaN fails the range test above, so without this check it would go complex in
				 // non-strict mode.
				 if(Double.isNaN(dval)) return NaN;
				if (strict) return NaN;
				// In non-strict mode, a value such as 2 is handled as a complex number and gives a
				// complex result.
				return new Complex(dval).asin();
			}
			if(f instanceof Complex) {
				return ((Complex)f).asin();
			}
			throw new IllegalParameterException(this,0,f);
		}
		
		public Object eval(Object param) throws EvaluationException {
			return asin(param);
		}

		/**
		 * Out-of-range values give whatever Math.asin returns; this path ignores the strict field.
		 */
		public double evaluate(double a) {
			return Math.asin(a);
		}

}
