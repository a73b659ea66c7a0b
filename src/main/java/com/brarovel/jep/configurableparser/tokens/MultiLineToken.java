/*
 * Gathers a token that spans several lines. The constructor stores the first line, each match call
 * appends the next line joined by a newline, and getCompleteToken passes the whole buffer to
 * completeMatcher.
 */
package com.brarovel.jep.configurableparser.tokens;

import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.matchers.TokenBuilder;
import com.brarovel.jep.configurableparser.matchers.TokenMatcher;

public class MultiLineToken extends Token implements TokenMatcher {

	private static final long serialVersionUID = 300L;
	String buffer;
	TokenMatcher endMatcher;
	TokenBuilder completeMatcher;
	
	public MultiLineToken(String str, TokenMatcher endMatcher, TokenBuilder completeMatcher) {
		super(str);
		this.buffer = str;
		this.endMatcher = endMatcher;
		this.completeMatcher = completeMatcher;
	}
	
	public void append(String newStr) {
		this.buffer = this.buffer + "\n"+newStr;
	}

	public Token getCompleteToken() {
		return completeMatcher.buildToken(buffer);
	}

	@Override
	public void init(Jep j) {
	}

	@Override
	public Token match(String str) throws ParseException {
		// If endMatcher matches, only that token's source is appended, otherwise the whole line
		// is; a null return means the end is still ahead.
		Token tk = endMatcher.match(str);
		
		// If null end not found
		append(tk==null ? str : tk.getSource() );
		
		return tk;
	}
	
}
