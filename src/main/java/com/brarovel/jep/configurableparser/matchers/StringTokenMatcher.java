package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.configurableparser.tokens.StringToken;
import com.brarovel.jep.configurableparser.tokens.Token;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Matches a whole quoted string with a regular expression; group 1 of the pattern must hold the
 * text between the quotes.
 */
public class StringTokenMatcher extends RegExpTokenMatcher {

	private static final long serialVersionUID = 300L;
	private final char delim;
	
	/**
	 * Constructor
	 * @param pattern (must have a single capturing group to extract the unquoted string)
	 */
	public StringTokenMatcher(Pattern pattern, char delim) {
		super(pattern);
		this.delim = delim;
	}
	
	/**
	 * Builds the token from the complete and unquoted strings
	 * @param complete complete string
	 * @param unquoted unquoted string
	 * @return new string token
	 */
	private Token buildToken(String complete, String unquoted) {
		return new StringToken(complete, unquoted, delim, false);
	}

	/**
	 * Doublequote quoted string
	 * @return configured StringTokenMatcher
	 */
	public static StringTokenMatcher doubleQuoteStringMatcher() {
		// Inside the quotes a backslash must pair with the next char, so "a\"b" is one token and
		// its text is a"b.
		return new StringTokenMatcher(
					Pattern.compile("\"([^\"\\\\]*(\\\\.[^\"\\\\]*)*)\""), '"');
	}
	
	/**
	 * Single quoted string
	 * @return configured StringTokenMatcher
	 */
	public static StringTokenMatcher singleQuoteStringMatcher() {
		// Single-quoted strings have no escapes: the first following quote ends the token.
		return new StringTokenMatcher(
				Pattern.compile("\'([^\']*)\'"), '\'');
	}
	
	/**
	 * Tokens are built only through match, which needs both the complete and the unquoted text, so
	 * the single-argument form is refused.
	 */
	@Override
	public Token buildToken(String str) {
		throw new UnsupportedOperationException("Attempt to call buildToken.");
    }

	@Override
	public void init(Jep j) {
	}

	/* 
	 * implement method to grab complete and unquoted strings
	 */
	@Override
	public Token match(String str) {
		Matcher m = pattern.matcher(str);
		// lookingAt anchors at the start of str but lets text follow, so the token ends at the
		// closing quote.
		if(m.lookingAt()) {
			String complete = m.group();
			String un = m.group(1);
			// Only escaped double quotes are turned back into quotes; other backslash sequences
			// stay as they are in the unquoted text.
			String unESC = un.replace("\\\"", "\"");
			return buildToken(complete,unESC);
		}
		return null;
	}	

}
