package com.brarovel.jep.parser;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.Parser;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A parser wrapper for JCCParser.
 * 
 * It is constructed using the init() method passing the Jep object as a
 * parameter.
 * 
 */
public class StandardParser implements Parser {
	private static final long serialVersionUID = 301l;

	/**
	 * Line terminator used to join collected parse errors into one message; falls back to "\n"
	 * when the property is unset.
	 */
	static String eol = System.getProperty("line.separator", "\n");

	private transient Jep jep;
	/**
	 * Starts on an empty reader so the parser exists before the first parse; parse and restart
	 * supply the real input.
	 */
	private transient JccParser jccParser = new JccParser(new StringReader(""));
	private transient ArrayList<String> errorList = new ArrayList<String>();

	/**
	 * Creates a parser with an initially empty token stream.
	 */
	public StandardParser() {
	}

	/*
	 * Recreates the transient parser and error list after deserialization.
	 */
	private void readObject(ObjectInputStream ois) throws IOException,
			ClassNotFoundException {
		ois.defaultReadObject();
		// Transient fields come back null after deserialization, so the parser and error list are
		// rebuilt here.
		jccParser = new JccParser(new StringReader(""));
		errorList = new ArrayList<String>();
	}

	/**
	 * Continues parsing input expression. To be used after parse has been
	 * called. For example:
	 * 
	 * <pre>
	 * String expr = &quot;x=10;y=x+1;&quot;
	 * Node node1 = jep.parse(expr);
	 * Node node2 = jep.continueParse();
	 * Object value1 = jep.evaluate(node1);
	 * Object value2 = jep.evaluate(node2);
	 * </pre>
	 * 
	 * to parse the first two equations in a stream. Each call to parse or
	 * continueParse returns a single Node, corresponding to a single equation
	 * in the string. This allows you to simply and modularly evaluate each
	 * equation.
	 * 
	 * @return next node
	 * @throws ParseException
	 *             if there is a syntax error
	 * @see Jep#parse(String)
	 */
	@Override
	public Node continueParse() throws com.brarovel.jep.ParseException {
		try {
			Node n;
			// Start nodes carry no equation of their own, so they are skipped until a real
			// equation node, or null at end of input, comes back.
			do {
				n = jccParser.continueParse();
			} while (n instanceof ASTStart);
			return n;
		} catch (ParseException e) {
			throw new com.brarovel.jep.ParseException(e);
		}
	}

	@Override
	public JepComponent getLightWeightInstance() {
		// No lightweight copy is offered; callers get null.
		return null;
	}

	@Override
	public void init(Jep j) {
		this.jep = j;
	}

	/**
	 * Parse an input stream string and return a single node that represents it.
	 * 
	 * @param r
	 *            string to be parsed.
	 * @return node
	 * @throws ParseException
	 *             if there is a syntax error.
	 * @see Jep#parse(String)
	 */
	@Override
	public Node parse(Reader r) throws com.brarovel.jep.ParseException {

		// Errors from an earlier parse must not leak into this one.
		errorList.clear();
		Node n;
		try {
			n = jccParser.parseStream(r, jep, errorList);
		} catch (ParseException e) {
			throw new com.brarovel.jep.ParseException(e);
		}
		// The parser may record recoverable errors without throwing; any recorded error still
		// fails the whole parse, with each message on its own line.
		if (errorList.isEmpty()) {
			return n;
		} else {
			Iterator<String> iter = errorList.iterator();
			String ps = "";
			while (iter.hasNext()) {
				ps += iter.next() + eol;
			}
			throw new com.brarovel.jep.ParseException(ps);
		}
	}

	/**
	 * Restarts parsing using a new input string.
	 * 
	 * @see Parser#restart(Reader)
	 */
	@Override
	public void restart(Reader r) {
		// Shares the same error list, so errors found after a restart surface on the next parse
		// call.
		jccParser.restart(r, jep, errorList);
	}
}
