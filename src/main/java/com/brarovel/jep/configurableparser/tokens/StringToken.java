package com.brarovel.jep.configurableparser.tokens;

/**
 * The source keeps the quoted text as written; unquotedString has the quotes removed and escapes
 * decoded.
 */
public class StringToken extends Token {

	private static final long serialVersionUID = 300L;
	String unquotedString;
	char delim;
	boolean includeQuotes;
	
	/**
	 * @param string complete text of String 
	 * @param unquotedString text of String without enclosing quotes and escape characters
	 */
	public StringToken(String string, String unquotedString, char delim, boolean includeQuotes) {
		super(string);
		this.unquotedString=unquotedString;
		this.delim=delim;
		this.includeQuotes = includeQuotes;
	}
	
	/**
	 * @return string value, including delimiters if includeQuotes is set
	 */
	public String getCompleteString() {
		// The quotes are added back around the decoded text rather than taken from source, so
		// escapes are not restored.
		return includeQuotes ? delim + unquotedString + delim : unquotedString;
	}
	
	/**
	 * @return delimiters enclosing string are contained in source but not unquotedString
	 */
	@Override
	public boolean isString() {
		return true;
	}
	
	/**
	 * @return the quote character that started the string
	 */
	public char getQuoteChar() {
		return delim;
	}
	
	/**
	 * @return String text without enclosing quotes and with escaped characters converted
	 */
	public String getUnquotedString() {
		return unquotedString;
	}

}
