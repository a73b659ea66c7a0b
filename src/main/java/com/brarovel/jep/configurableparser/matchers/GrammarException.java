/*
 * ParseException that also records the token found and, when known, the token expected. Its
 * position comes from the actual token, and both line and column are -1 when that token is null.
 */
package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.tokens.Token;

public class GrammarException extends ParseException {
	private static final long serialVersionUID = 330L;
	Token actual;
	Token expected;
	
	public GrammarException(String message, int lineNumber, int columnNumber) {
		super(message, lineNumber, columnNumber);
	}

	public GrammarException(String message, Token actual) {
		super(message+" found \""+ ((actual==null)?"null":actual.getSource())+"\"",
				(actual==null)?-1:actual.getLineNumber(),
				(actual!=null)?actual.getColumnNumber():-1); 
				this.actual = actual;
		this.expected = null;
	}

	/**
	 * Expected must not be null, as its source is read into the message; a null actual is shown as
	 * "null".
	 */
	public GrammarException(String message, Token expected, Token actual) {
		super(message+
				" found \""+((actual==null)?"null":actual.getSource())+"\""+
				" expected \""+ expected.getSource()+"\"",
				(actual==null)?-1:actual.getLineNumber(),
				(actual!=null)?actual.getColumnNumber():-1); 
		this.actual = actual;
		this.expected = expected;
	}

	public Token getActual() {
		return actual;
	}
	
	public Token getExpected() {
		return expected;
	}
	
}
