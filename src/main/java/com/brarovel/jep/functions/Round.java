/*
 * Rounds a number either to a whole number or to a given count of decimal places. run pops one or
 * two arguments depending on curNumberOfParameters, and both forms end in the overridable
 * round(double), which uses Math.round.
 */
package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;

import java.util.Stack;

/**
 * Rounds a real number to the nearest integer or
 * to the the nearest number of decimal places.
 * 
 * 
 */
public class Round extends PostfixMathCommand {
  
  private static final long serialVersionUID = 300L;

  public Round() {
    // -1 marks a variable count; checkNumberOfParameters narrows it to one or two arguments.
    numberOfParameters = -1;
  }

  private Object round(Object arg1, Object arg2) throws EvaluationException {
    if(!(arg1 instanceof Number) || !(arg2 instanceof Number))
      throw new EvaluationException("Invalid parameter type");

    // intValue truncates the places argument, so 2.9 means 2 places.
    int dp = ((Number) arg2).intValue();
    double unrounded = ((Number) arg1).doubleValue();
    // Scaling by 10^dp turns decimal places into whole units. For 3.14159 with dp 2, 314.159
    // rounds to 314, giving 3.14; a negative dp works leftward, so 1234 with -2 gives 1200.
    double pw = Math.pow(10, dp);
    double scaled = unrounded*pw;
    double rounded = round(scaled)/pw;

    return new Double(rounded);
  }

  @Override
  public boolean checkNumberOfParameters(int i) {
    return (i==1)||(i==2);
  }

  protected double round(double x) {
    // Math.round rounds halves upward, so -2.5 gives -2.
    return Math.round(x);
}

  public Object round(Object arg) throws EvaluationException {
    if(!(arg instanceof Number))
      throw new EvaluationException("Invalid parameter type");

    double v = ((Number) arg).doubleValue();

    return new Double(round(v));
  }

  @Override
  public void run(Stack<Object> stack) throws EvaluationException {
    checkStack(stack);  
    Object res;
    if(curNumberOfParameters == 1) {
      Object arg1 = stack.pop();
      res = round(arg1);  
    } else {
      // The top of the stack holds the last argument, so the places count is popped before the
      // value.
      Object arg2 = stack.pop();
      Object arg1 = stack.pop();
      res = round(arg1, arg2);  
    }
    stack.push(res);
  }
}
