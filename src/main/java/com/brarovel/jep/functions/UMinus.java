/*
 * Negates a value. eval passes its argument to umin, which boxes the negated double of any Number
 * and uses Complex.neg for complex values; evaluate is the unboxed path for plain doubles.
 */
package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * The unary minus function.
 */
public class UMinus extends UnaryFunction implements RealUnaryFunction {
  private static final long serialVersionUID = 300L;

  public UMinus() {
  }

  @Override
  public Object eval(Object arg) throws EvaluationException {
    return umin(arg);
  }

  @Override
  public double evaluate(double x) {
    return -x;
  }

  public Object umin(Object x) throws EvaluationException {
    if (x instanceof Number) {
      // Integer input still comes back as a Double, so negating 3 yields -3.0.
      return new Double(-((Number) x).doubleValue());
    } else if (x instanceof Complex){
      return ((Complex) x).neg();
    } else
      throw new IllegalParameterException(this, 0, x);
  }

}
