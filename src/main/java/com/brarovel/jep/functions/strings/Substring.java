/*
 * Returns part of a string from a start index, optionally up to an end index, using Java substring
 * semantics after both indices are checked against the string length.
 */
package com.brarovel.jep.functions.strings;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.NaryFunction;

public class Substring extends NaryFunction {
  
  private static final long serialVersionUID = 330L;

  @Override
  public boolean checkNumberOfParameters(int n) {
    return n == 2 || n == 3;
  }

  @Override
  public Object eval(Object[] args) throws EvaluationException {
    String str = asString(0, args[0]);
    int l = str.length();
    int a = asStrictInt(1, args[1]);
    // A start equal to the length is allowed and yields an empty string.
    if(a>l||a<0) throw new EvaluationException(toString(args)+": first index out of range");
    if(args.length==2) 
      return str.substring(a);
    
    int b = asStrictInt(2, args[2]);
    // The end must lie between start and length, so ("hello",1,3) gives "el", and an end equal to
    // the start gives an empty string.
    if(b<a||b>l) throw new EvaluationException(toString(args)+": second index out of range");
    return str.substring(a, b);
  }

}
