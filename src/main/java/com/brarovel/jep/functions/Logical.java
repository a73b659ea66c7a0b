/*
 * Evaluates logical and/or on two arguments. eval turns each argument into a boolean through the
 * inherited asBool, then the id fixed at construction picks which operator combines them, and the
 * result comes back as a Boolean.
 */
package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;

/**
 * Logical functions <code>and</code> and <code>or</code>.
 *
 *
 */
public class Logical extends BinaryFunction {

  private static final long serialVersionUID = 300L;
  public static final int AND=0;
  public static final int OR=1;
  /** Allow 0 and non-zero values */
  protected boolean allowNumbers = true;
  /**
   * Selects the operator. Values other than AND or OR are accepted here and only rejected with an
   * exception when eval runs.
   */
  int id;

  public Logical(int id) {
    this.id = id;
    setName(this.id == AND ? "and" : "or");
  }


  public Logical(int id, boolean disallowNumbers) {
    this.id = id;
    // The flag is inverted, so passing true makes asBool reject numbers and accept only Boolean
    // arguments.
    allowNumbers = ! disallowNumbers;
  }
  
  @Override
  public Object eval(Object leftArg, Object rightArg)
      throws EvaluationException {
    // Both arguments are converted before the switch, so a bad right argument throws even when the
    // left one alone would decide the result. With numbers allowed, 2 and 0 become true and false.
    boolean left=asBool(0,leftArg,allowNumbers);
    boolean right=asBool(1,rightArg,allowNumbers);
    
    switch(id) {
    case OR:
      boolean result = left||right;
      return Boolean.valueOf(result);
    case AND:
      result = left&&right;
      return Boolean.valueOf(result);
    default:
      throw new EvaluationException("Illeagal logical type "+id) ;
    }
  }

}
