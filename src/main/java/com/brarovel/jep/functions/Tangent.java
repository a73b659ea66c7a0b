/*
 * Computes the tangent of a value. eval passes its argument to tan, which returns a double for any
 * Number and uses Complex.tan for complex values; evaluate is the unboxed path for plain doubles.
 */
package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * The tangent function.
 */
public class Tangent extends UnaryFunction implements RealUnaryFunction {
  private static final long serialVersionUID = 300L;

  public Tangent() {
  }

  @Override
  public Object eval(Object o0) throws EvaluationException {
    return tan(o0);
  }

  @Override
  public double evaluate(double x) {
    return Math.tan(x);
  }

  public Object tan(Object x) throws EvaluationException {
    // Any Number, including integer types, goes through doubleValue, so tan(1) yields a Double;
    // any other type raises IllegalParameterException for argument 0.
    if (x instanceof Number) {
      return Math.tan(((Number) x).doubleValue());
    } else if (x instanceof Complex){
      return ((Complex) x).tan();
    } else
      throw new IllegalParameterException(this, 0, x);
  }
}
