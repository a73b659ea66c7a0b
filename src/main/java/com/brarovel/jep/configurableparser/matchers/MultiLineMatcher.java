package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.tokens.MultiLineToken;
import com.brarovel.jep.configurableparser.tokens.Token;

/**
 * Form multi-line tokens.
 *
 */
public class MultiLineMatcher implements TokenMatcher {

	private static final long serialVersionUID = 300L;
	private TokenMatcher startMatcher;
	private TokenMatcher endMatcher;
	private TokenBuilder completeMatcher;
	
	/**
	 * Tokenise a comment.
	 * 
	 * @param startMatcher matcher for start of comment 
	 * @param endMatcher matcher for the end of the comment.
	 * @param completeMatcher used to return the complete comment token.
	 */
	public MultiLineMatcher(TokenMatcher startMatcher, TokenMatcher endMatcher, TokenBuilder completeMatcher) {
		this.startMatcher = startMatcher;
		this.endMatcher = endMatcher;
		this.completeMatcher = completeMatcher;
	}

	@Override
	public void init(Jep jep) {
		startMatcher.init(jep);
		endMatcher.init(jep);
		completeMatcher.init(jep);
	}

	@Override
	public Token match(String text) throws ParseException {
		// Only the start is tested here; the returned MultiLineToken holds the whole remaining
		// text and the end matcher, and the Tokenizer then reads further lines until the end
		// matches.
		Token so = startMatcher.match(text);
		if(so!=null) {
			// The start token is discarded; completion is left to the MultiLineToken using
			// endMatcher and completeMatcher.
			return new MultiLineToken(text, endMatcher, completeMatcher);
		} else {
			return null;
		}
	}


}
