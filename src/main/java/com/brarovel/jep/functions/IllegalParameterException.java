package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.PostfixMathCommandI;

/**
 *
 * Exception thrown when a function finds that it can't deal with the parameter(s) in
 * {@link com.brarovel.jep.parser.Node} that is being evaluated.
 */
public class IllegalParameterException extends EvaluationException {

	private static final long serialVersionUID = 330L;

	PostfixMathCommandI pfmc;
	String functionName;
	Object actualObject;
	Object actualObject2;
	/**
	 * A value of -1 means no argument number, and getMessage then omits it.
	 */
	int argumentNumber=-1;
	Class<?> expectedClass = null;

	/** Creates an IllegalParameterException instance with more information.
	 *
	 * @param pfmc the PostfixMathCommand instance throwing the exception.
	 * @param argNum the argument number
	 * @param expectedCls the expected parameter class
	 * @param actual the actual parameter
	 */
	public IllegalParameterException(PostfixMathCommandI pfmc,int argNum,Class<?> expectedCls, Object actual) {
		// The function name is read immediately, so pfmc must not be null here.
		super();
		this.pfmc = pfmc;
		functionName = pfmc.getName();
		argumentNumber = argNum;
		expectedClass = expectedCls;
		actualObject = actual;
	}


	/**
	 * Creates an IllegalParameterException instance.
	 *
	 *
	 *
	 * @param pfmc the PostfixMathCommand instance throwing the exception.
	 * @param argNum the argument number
	 * @param actual the actual parameter
	 */
	public IllegalParameterException(PostfixMathCommand pfmc,int argNum, Object actual) {
		super();
		this.pfmc = pfmc;
		functionName = pfmc.getName();
		argumentNumber = argNum;
		expectedClass = null;
		actualObject = actual;
	}


	/** Creates an IllegalParameterException instance
	 * with the left and right hand side objects that produces the exception.
	 *
	 *
	 * @param pfmc the method being executed
	 * @param actual1 the left hand parameter
	 * @param actual2 the right hand parameter
	 */
	public IllegalParameterException(PostfixMathCommand pfmc, Object actual1, Object actual2) {
		// This form leaves argumentNumber at -1 and expectedClass at null, so the message lists
		// both operands only.
		super();
		this.pfmc = pfmc;
		functionName = pfmc.getName();
		actualObject = actual1;
		actualObject2 = actual2;
	}

	/** Get the actual class of the incorrect parameter.
	*
	* @return the class of the object which was actually in the parameter.
	*/
	public Class<?> getActualClass() {
		// Throws NullPointerException when the offending parameter was null.
		return actualObject.getClass();
	}

	/** Return the actual parameter which caused the exception.
	*
	* @return the object which caused the exception
	*/
	public Object getActualObject() {
		return actualObject;
	}

	public int getArgumentNumber() {
		return argumentNumber;
	}

	/** Get the expected class of the incorrect parameter.
	*
	* @return the class of the object which was required in the parameter.
	*/
	public Class<?> getExpectedClass() {
		return expectedClass;
	}

	/** Get the name of the function being executed when the exception occurred.
	*
	* @return the name of the PostfixMathCommand instance in which the exception occurred
	*/
	public String getFunctionName() {
		return functionName;
	}

	public String getMessage() {
		StringBuilder sb = new StringBuilder();
		// Falls back to the class name when the command has no name, for example a Cross created
		// without setName.
		String nm = functionName;
		if ( nm == null ) {
			if ( pfmc!=null) nm=pfmc.getClass().getSimpleName();
			else nm = "Unknown function";
		}
		sb.append(nm);

		// The plural wording is chosen whenever a second operand was recorded.
		if ( actualObject2!=null )
			sb.append(": lllegal parameters ");
		else
			sb.append(": lllegal parameter ");

		// A null parameter is printed as the text null instead of being dereferenced.
		if ( actualObject == null ) {
			sb.append("null");
		} else {
			sb.append(actualObject.toString())
					.append("(")
					.append(actualObject.getClass().getSimpleName())
					.append(")");
		}
		if ( actualObject2 != null ) {
			sb.append(", ")
					.append(actualObject2.toString())
					.append("(")
					.append(actualObject2.getClass().getSimpleName())
					.append(")");
		}

		if ( expectedClass != null ) {
			sb.append(" expected ")
					.append(expectedClass.getSimpleName());
		}
		if ( argumentNumber >=0)
			sb.append(" parameter no ").append(argumentNumber);

		return sb.toString();
	}

	/** Get the PostfixMathCommand instance in which the exception occurred.
	* This allows you to find which evaluation implementation is throwing the exception
	*
	* @return the PostfixMathCommand instance in which the exception occurred
	*/
	public PostfixMathCommandI getPfmc() {
		return pfmc;
	}

}
