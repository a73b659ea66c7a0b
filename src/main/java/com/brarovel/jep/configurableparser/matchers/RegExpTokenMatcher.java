package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.configurableparser.tokens.Token;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A TokenMatcher based on regular expressions.
 * 
 */
public abstract class RegExpTokenMatcher implements TokenBuilder {

	private static final long serialVersionUID = 330L;

	Pattern pattern;
	
	
	/** Construct token matcher with regular expression.
	 * 
	 * @param regExpString a regular expression to match tokens
	 */
	public RegExpTokenMatcher(String regExpString) {
		pattern = Pattern.compile(regExpString);
	}
	
	/**
	 * Construct token matcher with compiled regular expression.
	 * 
	 * @param p compiled version of regular expression
	 */
	public RegExpTokenMatcher(Pattern p) {
		pattern = p;
	}

	@Override
	public abstract Token buildToken(String text);

	@Override
	public Token match(String text)  {
		
		Matcher m = pattern.matcher(text);
		// lookingAt anchors at the start of the text but does not need to consume all of it, so
		// only the leading token is taken.
		if(m.lookingAt()) {
			String matched = m.group();
			// A null from buildToken is passed on, so subclasses can reject a regex match.
			return buildToken(matched);
		}
		return null;
	}
}
