package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.tokens.NumberToken;
import com.brarovel.jep.configurableparser.tokens.Token;

import java.util.regex.Pattern;

/**
 * An token matcher that will match as a NumberToken.
 * 
 * The contained numberFactory is used to parse the string returned by
 * the RegExpTokenMatcher
 *  
 * 
 */
public class NumberTokenMatcher extends RegExpTokenMatcher {

	private static final long serialVersionUID = 300L;
	
	private transient NumberFactory nf;
	
	/**
	 * @param regExpString
	 */
	public NumberTokenMatcher(String regExpString) {
		super(regExpString);
	}

	/**
	 * @param p
	 */
	public NumberTokenMatcher(Pattern p) {
		super(p);
	}
	
	public static NumberTokenMatcher defaultNumberTokenMatcher() {
		// Matches 12, 12., 12.5 and .5, but not a lone dot.
		return new NumberTokenMatcher("(\\d+\\.?\\d*)|(\\.\\d+)");
	}
	
	public static NumberTokenMatcher exponentNumberTokenMatcher() {
		// Adds an optional exponent, so 1.5e-3 and 2E10 are matched as one token.
		return new NumberTokenMatcher("((\\d+\\.?\\d*)|(\\.\\d+))(?:[eE][+-]?\\d+)?");
	}

	@Override
	public Token buildToken(String text) {
		try {
			Number n = nf.createNumber(text);
			return new NumberToken(text, n);
		} catch (ParseException e) {
			// Returning null on a factory failure makes the text count as unmatched, so later
			// matchers are tried.
			return null;
		}
	}

	@Override
	public void init(Jep jep) {
		nf = jep.getNumberFactory();
	}
	
	
}
