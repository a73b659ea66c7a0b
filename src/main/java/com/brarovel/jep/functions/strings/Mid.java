package com.brarovel.jep.functions.strings;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.NaryFunction;

/**
 * Mid(string, from, length)
 * extracts a substring from string (string) 
 * beginning at the character position specified by start(from) 
 * and extending for length(length) characters.
 */
public class Mid extends NaryFunction {
  private static final long serialVersionUID = 330L;

  public Mid() {
    super(3);
  }

  @Override
  public Object eval(Object[] args) throws EvaluationException {
    // Position is zero-based; from may equal the length and then gives an empty string.
    String str = asString(0, args[0]);
    int l = str.length();
    int a = asStrictInt(1, args[1]);

    if(a<0||a>l) throw new EvaluationException(toString(args)+": first arg out of range");
    int b = asStrictInt(2, args[2]);
    
    // A length past the end is clipped to the rest of the string, e.g. Mid("abc",1,10) gives "bc".
    if(b<0) throw new EvaluationException(toString(args)+": second arg out of range");
    // Checked before a+b is used, so an out-of-range end never reaches substring.
    if((b+a) > l)
      return str.substring(a);
    return str.substring(a, a+b);
  }
}
