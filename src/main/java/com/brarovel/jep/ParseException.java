package com.brarovel.jep;

public class ParseException extends JepException {
	private static final long serialVersionUID = 300L;
	/**
	 * -1 marks an unknown position; getMessage then omits the position prefix.
	 */
	int lineNumber = -1;
	int columnNumber = -1;
	String currentLine = null;
	
	/**
	 * JavaCC version of the exception
	 */
	public com.brarovel.jep.parser.ParseException jccpe = null;

	/**
	 * Default constructor
	 */
	public ParseException() {
		super();
	}

	/**
	 * Constructor with error message
	 * @param msg	the error message
	 */
	public ParseException(String msg) {
		super(msg);
	}
	
	/**
	 * Constructor set set line and column number
	 * @param msg	the error message
	 * @param lineNumber	the line number
	 * @param columnNumber	the column number
	 */
	public ParseException(String msg,int lineNumber,int columnNumber) {
		super(msg);
		this.lineNumber = lineNumber;
		this.columnNumber = columnNumber;
	}

	/**
	 * Constructor set set error message and root cause 
	 * @param msg		the error message
	 * @param cause		the root cause
	 */
	public ParseException(String msg, Throwable cause) {
		super(msg,cause);
		// When the cause is a parser exception, its message and token position are used in place
		// of the supplied ones.
		if(cause instanceof com.brarovel.jep.parser.ParseException)
			processJCCPE((com.brarovel.jep.parser.ParseException)cause);
	}

	/**
	 * Constructor set set error message and root cause 
	 * @param cause		the root cause
	 */
	public ParseException(Throwable cause) {
		super(cause);
		if(cause instanceof com.brarovel.jep.parser.ParseException)
			processJCCPE((com.brarovel.jep.parser.ParseException)cause);
	}

	/**
	 * Get column number.  If neither column of line information is 
	 * availale -1 is returned.
	 * @return the column number
	 */
	public int getColumnNumber() { return columnNumber; }

	/**
	 * Get line number.  If neither column of line information is 
	 * availale -1 is returned.
	 * @return the line number
	 */
	public int getLineNumber() { return lineNumber; }

	/**
	 * Retrieves the detail message of this Throwable instance. 
	 * This method overrides the one inherited from Throwable. 
	 * If line or column number information is available it is prepended to the 
	 * string.
	 * @return the detail message 
	 */
	@Override
	public String getMessage() {
		// The parser exception's own message takes priority over the position and message stored
		// here.
		if(jccpe!=null)
			return jccpe.getMessage();
		if(lineNumber==-1 || columnNumber==-1)
			return super.getMessage();
		return "Line " + lineNumber + " column " + columnNumber + 
				": " + super.getMessage();
	}

	void processJCCPE(com.brarovel.jep.parser.ParseException pe) {
		jccpe = pe;
		// The position is taken from the token after the last one consumed, that is, the token the
		// error occurred on. If that token is missing, the position stays -1.
		if(pe.currentToken!=null && pe.currentToken.next!=null) {
			lineNumber = pe.currentToken.next.beginLine;
			columnNumber = pe.currentToken.next.beginColumn;
		}
	}

	/**
	 * Set the value of lineNumber and columnNumber.
	 * Does not alter the message, so should only be used
	 * if message does not already contain line information
	 * @param lineNumber line number 
	 * @param columnNumber column number
	 */
	public void setPosition(int lineNumber, int columnNumber) {
		// Does not change jccpe, so if that is set, getMessage still ignores this position.
		this.lineNumber = lineNumber;
		this.columnNumber = columnNumber;
	}
	
}
