package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.tokens.StringToken;
import com.brarovel.jep.configurableparser.tokens.Token;

/**
 * Scans a quoted string by hand, decoding Java-style escapes and octal escapes into the unquoted
 * text.
 */
public class StringTokenMatcher2 implements TokenMatcher {

	private static final long serialVersionUID = 300L;
	private final char delim;
	boolean includeQuotes;
	
	/**
	 * Constructor
	 * @param delim delimiting char
	 */
	public StringTokenMatcher2(char delim, boolean includeQuotes) {
		this.delim = delim;
		this.includeQuotes = includeQuotes;
	}
	
	/**
	 * Builds the token from the complete and unquoted strings
	 * @param complete complete string
	 * @param unquoted unquoted string
	 * @return new string token
	 */
	private Token buildToken(String complete, String unquoted) {
		return new StringToken(complete, unquoted, delim, includeQuotes);
	}

	/**
	 * Doublequote quoted string
	 * @return configured StringTokenMatcher
	 */
	public static StringTokenMatcher2 doubleQuoteStringMatcher() {
		return new StringTokenMatcher2('"', false);
	}
	
	/**
	 * Single quoted string
	 * @return configured StringTokenMatcher
	 */
	public static StringTokenMatcher2 singleQuoteStringMatcher() {
		return new StringTokenMatcher2('\'', false);
	}
	
	/**
	 * Single quoted string
	 * @return configured StringTokenMatcher
	 */
	public static StringTokenMatcher2 singleQuoteStringMatcher(boolean includeQuotes) {
		return new StringTokenMatcher2('\'', includeQuotes);
	}
	
	@Override
	public void init(Jep j) {
	}

	/* 
	 * implement method to grab complete and unquoted strings
	 */
	@Override
	public Token match(String str) throws ParseException {
		char c;
		int i;
		char ch;
		// Only a string starting with the delimiter can match; an empty str throws
		// StringIndexOutOfBoundsException here.
		if(str.charAt(0) != delim) {
			return null;
		}
		
		StringBuilder buffer = new StringBuilder();
		for(i=1; i<str.length(); i++) {
			ch=str.charAt(i);
			// The first unescaped delimiter ends the token, and complete includes both quotes.
			if(ch == delim) {
				String complete = str.substring(0,i+1);
				String unquoted = buffer.toString();
				return buildToken(complete,unquoted);
			} else if(ch=='\\') {  //escaped char
				// Skips the backslash; a backslash as the last char throws
				// StringIndexOutOfBoundsException, not ParseException.
				i++;
				c=str.charAt(i);
				switch(c) {
					case '"': ch='"'; break;
					case '\'': ch='\''; break;
					case '\\': ch='\\'; break;
					case 'b': ch='\b'; break;
					case 'f': ch='\f'; break;
					case 'n': ch='\n'; break;
					case 'r': ch='\r'; break;
					case 't': ch='\t'; break;
					case 'u': 
						// Unicode escape
						try {
							buffer.append(Character.toChars(Integer.parseInt(str.substring(i+1,i+5),16)));
							i+=4;
						} catch(NumberFormatException e) {
							throw new ParseException("Malformed unicode escape ("+str+")");
						}
						// The code point is already appended, so the shared append below is
						// skipped.
						continue;
					default:
						// 'Z' stands in past the end so the octal digit tests fail there.
						char next = str.length()>i+1 ? str.charAt(i+1) : 'Z';
						char nextnext = str.length()>i+2 ? str.charAt(i+2) : 'Z';
						if(!(c>='0' && c<='8')) {
							throw new ParseException("Illegal escape sequence \\"+c);
						} 
						if(!(next>='0' && next<='8')) {
							// Takes up to three octal digits, e.g. \101 gives 65 ('A') and \7
							// gives 7.
							ch=(char) Integer.parseInt(str.substring(i, i+1), 8);
							
						} else if(!(nextnext>='0' && nextnext<='8')) {
							ch=(char) Integer.parseInt(str.substring(i, i+2), 8);
							i++;
						} else {
							ch=(char) Integer.parseInt(str.substring(i, i+3), 8);
							i+=2;
						}
						
						// Three digits can reach 0777 = 511; anything above 255 makes the whole
						// match fail with null.
						if((int)ch >255) {
							// illegal character
							return null;
						}
				}
			}
			buffer.append(ch);
		}
		// reached endofstring without end delim
		return null;
	}	

}
