/*
 * Finds a name with its regular expression and turns it into a function token when the function
 * table knows the name, or into an identifier token otherwise. init must run before matching so
 * that the function table is set.
 */
package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.Jep;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.configurableparser.tokens.FunctionToken;
import com.brarovel.jep.configurableparser.tokens.IdentifierToken;
import com.brarovel.jep.configurableparser.tokens.Token;

import java.util.regex.Pattern;

/**
 * Token matcher that will match both functions and variables
 * 
 */
public class IdentifierTokenMatcher extends RegExpTokenMatcher {

	private static final long serialVersionUID = 300L;

	private transient FunctionTable ft;

	/**
	 * @param regExpString
	 */
	public IdentifierTokenMatcher(String regExpString) {
		super(regExpString);
	}

	/**
	 * @param p
	 */
	public IdentifierTokenMatcher(Pattern p) {
		super(p);
	}
	
	public static IdentifierTokenMatcher basicIndetifierMatcher() {
		return new IdentifierTokenMatcher("[a-zA-Z_]\\w*");
	}
	
	/**
	 * Dots may follow the first character, so text such as "a.b.c" becomes one token rather than
	 * stopping at the first dot.
	 */
	public static IdentifierTokenMatcher dottedIndetifierMatcher() {
		return new IdentifierTokenMatcher("[a-zA-Z_][\\w\\.]*");
	}

	@Override
	public Token buildToken(String name) {
		// The lookup uses the whole matched text, so a dotted name is a function only if it is
		// registered under that full name.
		PostfixMathCommandI pfmc = ft.getFunction(name);
		if(pfmc==null) {
			return new IdentifierToken(name);
		} else {
			return new FunctionToken(name, pfmc);
		}
	}

	@Override
	public void init(Jep jep) {
		ft = jep.getFunctionTable();
	}

}
