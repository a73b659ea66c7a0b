package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * Inverse Hyperbolic Tangent
 */
public class ArcTanH extends UnaryFunction implements RealUnaryFunction {

		private static final long serialVersionUID = 330L;

		/** strict mode does not allow evaluation of non-real
         *  results
         */
        private final boolean strict;

        /**
         * Default constructor, creates a new function in non-strict mode.
         */
        public ArcTanH() {this.strict=false;}

        /**
         * Constructor, creates a new function.
         * @param strict flag, strict mode does not allow evaluation of non-real
         *  results
         */
        public ArcTanH(boolean strict) {this.strict=strict;}

		public Object atanh(Object f) throws EvaluationException
		{
			if(f instanceof Number) {
				double dval = ((Number)f).doubleValue();
				// In the open interval (-1,1) the log argument is positive; for example, 0.5 gives
				// 0.5*log(3) which is about 0.549. The endpoints ±1 fall through to the later
				// checks.
				if(dval>-1 && dval<1) return 0.5*Math.log((dval + 1) / (1 - dval));
				// NaN fails the range test, so it is handled here before the strict check.
				if(Double.isNaN(dval)) return NaN;
                if(strict) return NaN;
				// In non-strict mode, |x|>=1 including ±1 is evaluated as a complex number.
				return new Complex(dval, 0).atanh( );
			}
			if(f instanceof Complex) return ((Complex)f).atanh( );
			throw new IllegalParameterException(this, 0, f);
		}
		public Object eval(Object param) throws EvaluationException {
			return atanh(param);
		}
		public double evaluate(double a) {
			// The double path returns NaN for |x|>=1, including ±1.
			if(a>-1 && a<1) return 0.5*Math.log((a + 1) / (1 - a));
			return Double.NaN;
		}
}
