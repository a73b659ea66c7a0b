package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.PostfixMathCommandI;

import java.io.Serializable;
import java.util.Stack;

/**
 * Base class for all functions in the package {@link com.brarovel.jep.functions} 
 *
 */
public abstract class PostfixMathCommand implements PostfixMathCommandI, Serializable {

  private static final long serialVersionUID = 330L;
  /** The function name */
  public String name;
  /** The required number of parameters.  Use -1 if any number is possible.*/
  protected int numberOfParameters = 0;
  /** The actual number of parameters of the current function call */ 
  protected transient int curNumberOfParameters = 0;
  
  /** Set value of NaN to Double.NaN. */
  public static final Double NaN = Double.valueOf(Double.NaN);
  
  /**
   * Default constructor.  numberOfParameters is set to zero.
   */
  public PostfixMathCommand() {
    super();
    numberOfParameters = 0;
    curNumberOfParameters = 0;
  }

  /**
   * Constructor.
   * @param n defines how many parameters are expected
   */
  public PostfixMathCommand(int n) {
    // curNumberOfParameters starts equal to n so fixed-arity functions need no per-call setter.
    super();
    numberOfParameters = n;
    curNumberOfParameters = n;
  }

  /**
   * Pops the required number of arguments from the
   * top of the stack and returns them in an array.  The top most element on the stack
   * becomes the last element of the array.
   * @param stack the stack from which to get the arguments.
   */
  protected Object[] asArray(Stack<Object> stack) {
    // The array length comes from curNumberOfParameters, which must be set for the current call
    // before this runs.
    Object arg[] = new Object[curNumberOfParameters];
    // Filling from the end keeps argument order: with stack [a,b,c], c goes to arg[2] and a to
    // arg[0].
    for(int i=curNumberOfParameters-1; i>=0; --i)
      arg[i] = stack.pop();
    return arg;
  }

  /**
   * Checks that the Object is a boolean, possibly treating numbers as false 
   * (0) and true (non-zero).
   * @param num the number of the parameter
   * @param ob the Object
   * @param allowNumbers if true treat numbers as boolean
   * @exception EvaluationException thrown if obj is of wrong type
   */
  protected boolean asBool(int num, Object ob, boolean allowNumbers) throws EvaluationException {
    if(ob instanceof Boolean)
      return ((Boolean) ob).booleanValue();

    // The Integer case avoids conversion to double. Other Number types fall through to the double
    // test, so 0.0 and -0.0 are false and NaN is true.
    if(allowNumbers && ob instanceof Integer) {
      int val = ((Integer) ob).intValue();
      return !(val==0);
    }

    if(allowNumbers && ob instanceof Number) {
      double val = ((Number) ob).doubleValue();
      return !(val==0);
    }

    // The exception names Boolean as the expected type only when numbers are disallowed.
    if(!allowNumbers)
      throw new IllegalParameterException(this,num,Boolean.class,ob);
    else
      throw new IllegalParameterException(this,num,ob);
  }

  /**
   * Checks that the Object is a number.
   * @param num the mumber of the parameter
   * @param ob the object required to be of a number type
   * @return value of the number
   * @exception EvaluationException thrown if ob if of wrong type
   */
  protected double asDouble(int num, Object ob) throws EvaluationException {
    if(!(ob instanceof Number))
      throw new IllegalParameterException(this,num,Number.class,ob);
    else 
      return ((Number) ob).doubleValue();
  }

  /**
   * Checks that the Object is a number.
   * @param num the mumber of the parameter
   * @param ob the object required to be of a number type
   * @return value of the number
   */
  protected int asInt(int num, Object ob) throws IllegalParameterException {
    if(!(ob instanceof Number))
      throw new IllegalParameterException(this,num,Number.class,ob);
    else 
      return ((Number) ob).intValue();
  }

  /**
   * Checks that the Object is a number.
   * @param num the mumber of the parameter
   * @param ob the object required to be of a number type
   * @return value of the number
   */
  protected long asLong(int num, Object ob) throws EvaluationException {
    if(!(ob instanceof Number))
      throw new IllegalParameterException(this,num,Number.class,ob);
    else 
      return ((Number) ob).longValue();
  }

  /**
   * Checks that the Object is a number and 
   * has no fractional part.
   * @param num the mumber of the parameter
   * @param ob the object required to be of a number type
   * @return value of the number
   */
  protected int asStrictInt(int num, Object ob) throws IllegalParameterException {
    if(!(ob instanceof Number))
      throw new IllegalParameterException(this,num,Number.class,ob);
    Number n = (Number) ob;
    // Values out of int range clamp in intValue and then fail the comparison, as do fractions such
    // as 2.5 and NaN.
    int i = n.intValue();
    if(n.doubleValue() != i)
      throw new IllegalParameterException(this,num,Number.class,ob);
    return i;
  }
  
  /**
   * Checks that the Object is a String. 
   * @param num the mumber of the parameter
   * @param ob the object required to be a string
   * @return the string
   */
  protected String asString(int num, Object ob) throws IllegalParameterException {
    if(!(ob instanceof String))
      throw new IllegalParameterException(this,num,String.class,ob);
    else 
      return (String) ob;
  }

  /**
   * Default implementation.
   * Returns true if numberOfParameters is -1 or equal to par. 
   * Sub-classes with fixed or limited numbers of parameters should override this.
   */
  @Override
  public boolean checkNumberOfParameters(int par) {
    // -1 means any argument count, including zero.
    if(numberOfParameters==-1)
      return true;
    return (numberOfParameters == par);
  }

  /**
   * Check that the stack is not null and if it is null throw
   * an {@link EvaluationException}
   * @param stack the stack
   * @throws EvaluationException
   */
  protected void checkStack(Stack<Object> stack) throws EvaluationException {
    if(stack == null)
      throw new EvaluationException("Stack argument null");
  }

  /**
   * returns the name
   */
  @Override
  public String getName() {
    return name;
  }

  /**
   * Returns the number of parameters.
   */
  @Override
  public int getNumberOfParameters() {
    return numberOfParameters;
  }

  /**
   * Sets the actual number of parameters for this function call.  Used in 
   * functions with variable length argument lists.
   */
  @Override
  public void setCurNumberOfParameters(int n) {
    curNumberOfParameters = n;
  }

  /**
   * sets the name of the function.
   */
  @Override
  public void setName(String name) {
    this.name = name;
  }


  /** 
   * Create a toString for variable length argument lists with correct
   * handling of string arguments.
   * 
   * @param args the arguments
   * @return a standard toString
   */
  protected String toString(Object... args) {
    // StringBuilder appends "null" when the name is unset.
    StringBuilder builder = new StringBuilder(getName());
    builder.append('(');
    for(int i = 0; i<args.length; ++i) {
      if(i>0)builder.append(',');
      // Strings are quoted so that f("a") and f(a) print differently.
      if(args[i] instanceof String)
      {
        builder.append('"');
        builder.append(args[i]);
        builder.append('"');
      }
      else
        builder.append(args[i]);
    }
    builder.append(')');
    return builder.toString();
  }    
  
}
