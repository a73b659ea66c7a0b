/*
 * Adds any positive number of arguments taken off the stack. run folds them together with the
 * shared Add instance and pushes the single total.
 */
package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;

import java.util.Stack;

/**
 * The sum function.
 *
 */
public class Sum extends PostfixMathCommand {
  
  private static final long serialVersionUID = 300L;
  
  /** Function used to add values together */
  protected static Add addFun = new Add();

  public Sum() {
    numberOfParameters = -1;
  }

  @Override
  public boolean checkNumberOfParameters(int i) {
    return i>0;
  }

  /**
   * Implements the function.
   */
  @Override
  public void run(Stack<Object> stack) throws EvaluationException {
    checkStack(stack);    

    // curNumberOfParameters is set per call, so an empty call is rejected again here.
    if(curNumberOfParameters<1) {
      throw new EvaluationException("No arguments for Sum");
    }
  
    Object sumObj = stack.pop();

    for (int i=1; i<curNumberOfParameters; i++) {
      Object addObj = stack.pop();
      // The newly popped operand is always on the left, so a, b, c is computed as a+(b+c) and
      // keeps the argument order.
      sumObj = addFun.add(addObj, sumObj);
    }

    stack.push(sumObj);
  }      

}
