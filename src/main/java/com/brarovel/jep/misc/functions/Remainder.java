package com.brarovel.jep.misc.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.BinaryFunction;
import com.brarovel.jep.reals.RealBinaryFunction;

/**
 * The remainder operator.
 *
 */
public class Remainder extends BinaryFunction implements RealBinaryFunction {
  private static final long serialVersionUID = 300L;
  Type type;

  /**
   * Type can be any of
   *        TRUNCATED,
        FLOOR,
        EUCLIDEAN,
        TRUNCATED_QUOTIENT,
        FLOOR_QUOTIENT,
        EUCLIDEAN_QUOTIENT
   */
  public Remainder(Type type) {
	this.type = type;    
  }

  @Override
  public Object eval(Object obj0, Object obj1) throws EvaluationException {
	  double x=asDouble(0, obj0);
	  double y=asDouble(1, obj1);
	  return evaluate(x,y);
  }

  @Override
  public double evaluate(double x, double y) {
	  // Java % keeps the sign of x, e.g. -7 % 3 is -1, which the cases below adjust.
	  double rem = x%y;
	  double res;
	  switch(type) {
	  case TRUNCATED:
		  res = rem;
		  break;
	  // For -7 and 3, rem -1 differs in sign from y and becomes 2; for 7 and -3 it becomes -2.
	  case FLOOR:
		  // if sign of rem is different to that of y
		  if( (rem>0.0 && y<0.0) || (rem<0.0 && y>0.0))
			  res = rem+y;
		  else
			  res = rem;
		  break;
	  // Makes the remainder non-negative for either sign of y, e.g. -7 and -3 give rem -1 minus
	  // -3, which is 2.
	  case EUCLIDEAN:
		  if(rem<0) {
			  if(y<=0.0)
				  rem -= y;
			  else
				  rem += y;
		  }
		  res = rem;
		  break;
	  case TRUNCATED_QUOTIENT:
		  // Subtracting the remainder first makes the quotient exact, e.g. (-7 - -1)/3 = -2.
		  res = (x-rem)/y;
		  break;
	  // Same adjustment as FLOOR, so -7 and 3 give (-7-2)/3 = -3.
	  case FLOOR_QUOTIENT:
		  // if sign of rem is different to that of y
		  if( (rem>0.0 && y<0.0) || (rem<0.0 && y>0.0))
			  res = (x-(rem+y))/y;
		  else
			  res = (x-rem)/y;
		  break;
	  // Pairs with EUCLIDEAN: -7 and -3 give (-7-2)/-3 = 3.
	  case EUCLIDEAN_QUOTIENT:
		  if(rem<0) {
			  if(y<=0.0)
				  res = (x-(rem-y))/y;
			  else
				  res = (x-(rem+y))/y;
		  } else 
			  res = (x-rem)/y;
		  break;
	  default:
		  res = rem;
	  }
	  return res;
  }

  /**
* Represents the type of division and integer
* remainder calculation.  
*/
  public enum Type {
   /**
    * The quotient is rounded towards zero,
    *  the result has the sign of the dividend
    */
   TRUNCATED,
   /**
    * The quotient is rounded towards minus infinity, 
    * the result has the sign of the divisor.
    */
   FLOOR,
   /**
    * If x > 0, truncated, if x < 0 then the quotient
    * is rounded towards + infinity if y >0 or  
    * or -y is added to the result if y <0 resulting in a 
    * positive value.  This is known as Euclidean division.
    */
   EUCLIDEAN,
   /**
    * The remainder is calculated and used to form a truncated quotient
    */
   TRUNCATED_QUOTIENT,
   /**
    * The remainder is calculated and used to form a floor quotient
    */
   FLOOR_QUOTIENT,
   /**
    * The remainder is calculated and used to form a Euclidean quotient
    */
   EUCLIDEAN_QUOTIENT
 }
}
