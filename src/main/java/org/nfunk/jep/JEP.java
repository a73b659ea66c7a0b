package org.nfunk.jep;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.Parser;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.Variable;
import com.brarovel.jep.VariableTable;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.standard.Complex;
import com.brarovel.jep.standard.StandardFunctionTable;
import com.brarovel.jep.walkers.PrefixTreeDumper;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Adapter that keeps the older JEP calling style on top of a Jep instance, holding the last parsed
 * tree and a list of error messages.
 */
@Deprecated
public class JEP {

	/**
	 * All tables, flags and parsing go through this one instance; the getters return its own
	 * tables, so changes made through them affect later parses.
	 */
	private final Jep jep = new Jep();
	private Node topNode;
	protected boolean traverse = false;
	protected ArrayList<String> errorList = new ArrayList<String>();

	public JEP() { }

	public JEP(
			boolean traverse,
			boolean allowUndeclared,
			boolean implicitMul,
			NumberFactory numberFactory)
	{
		this.traverse = traverse;
		jep.setAllowUndeclared(allowUndeclared);
		jep.setImplicitMul(implicitMul);
		// With null the Jep instance keeps whatever number factory it already has.
		if(numberFactory != null) {
			jep.setComponent(numberFactory);
		}
	}

	/**
	 * Add complex number support
	 */
	public void addComplex()
	{
		// The old "i" is removed first so the complex unit 0 + 1i replaces any value already bound
		// to that name.
		jep.getVariableTable().remove("i");
		try {
			addVariable("i", 0, 1);
		} catch (JepException e) {
			// A failure is only printed, so "i" may be left undefined with no error in errorList.
			e.printStackTrace();
		}
	}

	public void addFunction(String name, PostfixMathCommandI function )
	{
		jep.addFunction(name, function);
	}

	/**
	 * Add standard constants.
	 */
	public void addStandardConstants() {
		jep.addStandardConstants();
	}

	/**
	 * Add standard functions.
	 */
	public void addStandardFunctions() {
		// Replaces the whole function table, so functions added earlier with addFunction are
		// dropped when this is called afterwards.
		jep.setComponent(new StandardFunctionTable());
	}

	/**
	 * Adds a complex variable to the parser's symbol table
	 *
	 * @param name Name of the variable
	 * @param re Real part of the variable
	 * @param im Imaginary part of the variable
	 *
	 * @return <code>Complex</code> object added to the parser
	 */
	public Complex addVariable(String name, double re, double im) throws JepException {
		Complex value = new Complex(re, im);
		addVariable(name, value);
		return value;
	}

	/**
	 * Adds a variable to the parser's symbol table.
	 *
	 * @param name Name of the variable
	 * @param value Value of the variable (real or complex)
	 */
	public void addVariable(String name, Object value) throws JepException {
		jep.addVariable(name, value);
	}

	/**
	 * Returns the <code>allowUndeclared</code> property of the parser,
	 * which allows undeclared variables to be used within expressions.
	 *
	 * @return Whether undeclared variables should be used
	 */
	public boolean getAllowUndeclared() {
		return this.jep.getAllowUndeclared();
	}

	/**
	 * Returns the value of the top node as a <code>Complex</code>.  The
	 * top node is the result of the expression most recently parsed (see
	 * <code>parseExpression</code>).
	 *
	 * @return The value of the top node (<code>Complex</code>) or <code>null</code> if there is no top node
	 */
	public Complex getComplexValue()
	{
		Object result;

		result = getValueAsObject();

		// Plain numbers become complex with zero imaginary part, so 3 gives 3 + 0i; any other
		// result type gives null, the same as an error.
		if (result == null)
			return null;
		else if (result instanceof Complex)
			return (Complex)result;
		else if (result instanceof Number)
			return new Complex(((Number)result).doubleValue(), 0);
		else
			return null;
	}

	/**
	 * Returns a <code>String</code> containing all error messages reported
	 * by the parser since the last call to <code>parseExpression</code>.
	 *
	 * @return Error messages (or <code>null</code> if no error messages)
	 */
	public String getErrorInfo() {

		String info;

		if (hasError()) {
			// Each message ends with a newline, so two errors give "a\nb\n".
			info = "";
			Iterator<String> errors = errorList.iterator();
			while (errors.hasNext())
				info += (errors.next() + "\n");
			return info;
		} else
			return null;
	}

	/**
	 * @return The parser's function table
	 */
	public FunctionTable getFunctionTable() {
		return this.jep.getFunctionTable();
	}

	/**
	 * Returns the state of the implicit multiplication flag.
	 *
	 * @return The state of the implicit multiplication flag
	 */
	public boolean getImplicitMul() {
		return this.jep.getImplicitMul();
	}

	/**
	 * @return The current number factory
	 */
	public NumberFactory getNumberFactory() {
		return this.jep.getNumberFactory();
	}

	/**
	 * Returns the parser's operator set (all operators allowed in the expressions).
	 *
	 * @return The operator set
	 */
	public OperatorTableI getOperatorSet() {
		return jep.getOperatorTable();
	}

	/**
	 * @return The internal parser
	 */
	public Parser getParser() {
		return jep.getParser();
	}

	/**
	 * Returns the parser's symbol table (all known variables).
	 *
	 * @return The symbol table
	 */
	public VariableTable getSymbolTable() {
		return jep.getVariableTable();
	}

	/**
	 * @return The traversal tracing flag
	 */
	public boolean getTraverse() {
		return this.traverse;
	}

	/**
	 * Gets the value of the top node.  The top node is the result of the
	 * expression most recently parsed (see <code>parseExpression</code>).
	 * If the result of the expression isn't a <code>Complex</code>, then
	 * that number is returned, but if there is an imaginary part, then
	 * <code>NaN</code> is returned.
	 *
	 * @return The value of the top node as a double.  <code>NaN</code> is returned if no top node.
	 */
	public double getValue() {
		Object result;

		result = getValueAsObject();

		if (result == null)
			return Double.NaN;
		else if (result instanceof Complex) {
			Complex complex = (Complex)result;

			// Any non-zero imaginary part gives NaN, so 2 + 0i gives 2.0 but 2 + 1i gives NaN,
			// which cannot be told apart from an error or a missing tree.
			if (complex.im() != 0)
				return Double.NaN;
			else
				return complex.re();
		}
		else if (result instanceof Number)
			return ((Number)result).doubleValue();
		else
			return Double.NaN;
	}

	/**
	 * Gets the value of the top node as an <code>Object</code>.  The top node
	 * is the result of the expression most recently parsed (see
	 * <code>parseExpression</code>).  Evaluation errors are added to the
	 * error list.
	 *
	 * @return The value of the top node as an <code>Object</code>.  <code>null</code> is returned if no top node or on error.
	 */
	public Object getValueAsObject() {
		Node top;

		top = topNode;
		// The stored tree is evaluated again on every call, so variable values changed since
		// parsing are used.
		if (top == null)
			return null;
		else
			try {
				return jep.evaluate(top);
			} catch (EvaluationException e) {
				errorList.add("Error during evaluation: " + e.getMessage());
			} catch (RuntimeException e) {
				errorList.add(e.getClass().getName() + ": " + e.getMessage());
			}

		return null;
	}

	public Object getVarValue(String variableName) {
		Object o;
		Variable v;

		// Returns null if the name is not in the variable table.
		v = jep.getVariable(variableName);
		if (v == null)
			return null;
		System.out.println("getVarValue: "+variableName+"("+(v.hashCode())+")");
		o = v.getValue();

		return o;
	}

	/**
	 * Returns whether the parser has any error messages waiting from the last
	 * call to <code>parseExpression</code>.
	 *
	 * @return Whether errors are waiting to be returned
	 * @see #getErrorInfo()
	 */
	public boolean hasError() {
		return !errorList.isEmpty();
	}

	/**
	 * Removes all functions from the function table.
	 */
	public void initFunTab() {
		jep.getFunctionTable().clear();
	}

	/**
	 * Removes all variables from the symbol table.
	 */
	public void initSymTab() {
		jep.getVariableTable().clear();
	}

	/**
	 * Parses an expression.  If there are no errors, this routine will
	 * generate a top node for the expression.  You can then use the
	 * "getValue" routines to find the value of the expression.
	 * If there are any errors, this routine
	 * will return <code>null</code> and one or more error messages will
	 * be generated which can be returned using "getErrorInfo".
	 *
	 * @param expression Expression to parse
	 * @return A top node for the expression or <code>null</code> if there was an error during parsing
	 * @see #getValue()
	 * @see #getErrorInfo()
	 */
	public Node parseExpression(String expression) {

		StringReader sr;

		sr = new StringReader(expression);

		try {
			// Errors are cleared here, and only here, so messages from getValueAsObject pile up
			// until the next parse and hasError reflects both parsing and evaluation.
			errorList.clear();
			// A parse that returns normally can still leave messages in errorList, and then the
			// returned tree is dropped so getValue never evaluates a tree that was reported as
			// faulty.
			topNode = jep.parse(sr);
			if (hasError())
				topNode = null;
		} catch (Throwable e) {
			topNode = null;
			if (e instanceof ParseException)
				errorList.add(((ParseException)e).getMessage());
			else
				errorList.add("Syntax error");
		}

		// prefix dump
		if (traverse && !hasError()) {
			PrefixTreeDumper pt = new PrefixTreeDumper();
			try {
				pt.walk(topNode);
			} catch (Exception e) {
				errorList.add(e.getMessage());
			}
		}

		return topNode;
	}

	/**
	 * Sets the <code>allowUndeclared</code> property of the parser, setting
	 * whether or not undeclared variables may be used in expressions.
	 *
	 * @param state Whether undeclared variables should be used
	 */
	public void setAllowUndeclared(boolean state) {
		this.jep.setAllowUndeclared(state);
	}

	/**
	 * Sets the implicit multiplication state of the parser.  If implicit
	 * multiplication is enabled, then the parser will interpret, for example,
	 * "2x" as "2 * x" instead of causing an error.
	 *
	 * @param state The new implicit multiplication state
	 */
	public void setImplicitMul(boolean state) {
		this.jep.setImplicitMul(state);
	}

	/**
	 * Sets the traversal tracing flag.  If set, the current expression tree
	 * is walked with a prefix tree dumper each time the expression is parsed.
	 *
	 * @param state The state of the traversal tracing flag
	 */
	public void setTraverse(boolean state) {
		this.traverse = state;
	}
}
