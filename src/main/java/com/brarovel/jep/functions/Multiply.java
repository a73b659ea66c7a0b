package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealBinaryFunction;
import com.brarovel.jep.standard.Complex;

import java.util.Vector;

/**
 * Multiply function.  This is also used for implicit multiplication.
 *
 *
 */
public class Multiply extends NaryBinaryFunction implements RealBinaryFunction {

  private static final long serialVersionUID = 300L;

  /**
   * Both values are widened to double, so long operands beyond 2^53 lose precision.
   */
  static public Double mul(Number n1, Number n2) {
    double rval;
    rval = n1.doubleValue() * n2.doubleValue();
    return  new Double(rval);
  }

  public static Complex mul(Complex c1, Complex c2) {
    return c1.mul(c2);
  }


  /**
   * Also serves Number * Complex, since the product is commutative.
   */
  public static Complex mul(Complex c1, Number n2) {
    return c1.mul(n2.doubleValue());
  }        


  @Override
  public Object eval(Object leftArg, Object rightArg)
  throws EvaluationException
  {
    return mul(leftArg,rightArg);
  }    

  @Override
  public double evaluate(double leftArg, double rightArg) {
    return leftArg*rightArg;
  }


  /**
   * Calculates x*y 
   * <dl>
   * <dt> (x,y) 
   * <dd> Performs normal multiplication
   * <dt> (Number n, Vector v)
   * <dt> (Vector v, Number n)
   * <dd> Multiplies each element of v by n 
   * </dl>
   * @param  x First argument
   * @param  y Second argument.
   * @return  result
   * @throws EvaluationException 
   */
  public Object mul(Object x, Object y) throws EvaluationException {
    // Unmatched type pairs fall out of the branches to the exception below, e.g. Number * String.
    if(x instanceof Number) {
      if(y instanceof Number) 
        return mul((Number) x, (Number) y);
      else 
        if(y instanceof Complex)
          return mul((Complex) y, (Number) x);
        else 
          if(y instanceof Vector)
            return mul(((Number) x), (Vector) y);
    } else 
      if(x instanceof Complex) {
        if(y instanceof Number)
          return mul((Complex) x, (Number) y);
        else 
          if(y instanceof Complex) 
            return mul((Complex) x, (Complex) y);
          else if(y instanceof Vector)
            return mul((Complex) x, (Vector) y);
      } else
        if(x instanceof Vector) {
          //a vector on the left is easy
          return mul((Vector)x, y);
        }

    throw new IllegalParameterException(this,x,y);
  }

  /**
   * Multiplies a vector by an object.
   * @param d multiplier.
   * @param v vector to be multiplied.
   */
  public Vector<Object> mul(Object d, Vector<?> v) throws EvaluationException {
    // Elements are multiplied one by one through mul(Object, Object), so nested vectors recurse.
    Vector<Object> r = new Vector<Object>(v.size());
    for(int i=0;i<v.size(); ++i) {
      r.addElement(mul(d, v.elementAt(i)));
    }
    return r;
  }

  /**
   * Multiplies each element of a vector by an object.
   * @param v vector.
   * @param d multiplier.
   */
  public Vector<Object> mul(Vector<?> v, Object d) throws EvaluationException {
    Vector<Object> r = new Vector<Object>(v.size());
    for(int i=0;i<v.size(); ++i) {
      r.addElement(mul(v.elementAt(i), d));
    }
    return r;
  }
  
}
