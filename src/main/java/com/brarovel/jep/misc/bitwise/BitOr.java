package com.brarovel.jep.misc.bitwise;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Stack;

/**
 * The bitwise OR (|) operator.
 */
public class BitOr extends PostfixMathCommand {
  private static final long serialVersionUID = 300L;

  /**
   * Constructor.
   */
  public BitOr() {
    super(2);
  }

  /**
   * Calculates the result of applying the "|" operator to
   * the two arguments.
   * 
   *  @param s the stack.
   *  @exception EvaluationException if an error occurs during evaluation.
   * 
   * @see com.brarovel.jep.functions.PostfixMathCommandI#run(java.util.Stack)
   */
  @Override
  public void run(Stack<Object> s) throws EvaluationException {
    Object param1, param2;
    // The right operand is on top of the stack, so it is popped first into param1.
    param1 = s.pop(); //right and left are wrong way around..
    param2 = s.pop(); 
    if (!((param1 instanceof Number) && (param2 instanceof Number))) {
        throw new EvaluationException("Both arguments must implement Number, they are " + param2 + " (" 
          + param2.getClass().getSimpleName() + "), " + param1 + " (" + param1.getClass().getSimpleName() + ")");
    }
    // intValue truncates doubles and wraps longs to 32 bits, e.g. 4.7 | 1 works as 4 | 1, giving
    // 5; the result is an Integer.
    int right = ((Number) param1).intValue();
    int left = ((Number) param2).intValue();
    int result = left | right;
    s.push(result);
  }
}
