package com.brarovel.jep.configurableparser.tokens;

import java.io.Serializable;

/**
 * Base class for all tokens
 */
public abstract class Token implements Serializable {

	private static final long serialVersionUID = 330L;
	String source;
	/**
	 * Stays -1 until setPosition is called.
	 */
	int lineNumber=-1;
	int columnNumber=-1;
	
	protected Token(String source) {
		this.source = source;
	}

	public boolean equals(Object o) {
		// A token with a null source throws NullPointerException when compared to another token.
		if(o==null||!(o instanceof Token)) return false;
		if(o==this) return true;
		return getSource().equals(((Token)o).getSource());
	}
	
    /**
	 * @return the columnNumber
	 */
	public int getColumnNumber() {
		return columnNumber;
	}
	
    /**
	 * @return the length
	 */
	public int getLength() {
		return source.length();
	}
    
	/**
	 * @return the lineNumber
	 */
	public int getLineNumber() {
		return lineNumber;
	}
    
	/**
	 * @return the source
	 */
	public String getSource() {
		return source;
	}
	
	public int hashCode() {
		return getSource().hashCode();
	}	
	
	/**
	 * @return true for binary operators
	 */
	public boolean isBinary() {
		return false;
	}

	/**
	 * @return true for comments
	 */
	public boolean isComment() {
		return false;
	}

	/**
    * @return true for functions
	 */
	public boolean isFunction() {
		return false;
	}
	
	/**
    * @return true for identifiers
	 */
	public boolean isIdentifier() {
		return false;
	}

	/**
	 * @return true if should be inserted before a number or other terminal
	 * in an implicit multiply 
	 */
	public boolean isImplicitMulRhs() {
		return false;
	}
	
	/**
    * @return true for numbers
	 */
	public boolean isNumber() {
		return false;
	}
	
	/**
	 * @return true for operators
	 */
	public boolean isOperator() {
		return false;
	}
	
	/**
	 * @return true for prefix operators
	 */
	public boolean isPrefix() {
		return false;
	}
	
	/**
	 * @return true for string literals
	 */
	public boolean isString() {
		return false;
	}
	
	/**
	 * @return true for suffix operators
	 */
	public boolean isSuffix() {
		return false;
	}
	
	/**
	 * @return true for symbols
	 */
	public boolean isSymbol() {
		return false;
	}
	
	/**
	 * @return true for terminal symbols
	 */
	public boolean isTerminal() {
		return false;
	}
	
	/**
	 * @return true for ternary operators
	 */
	public boolean isTernary() {
		return false;
	}

	/**
	 * @return true for whitespace
	 */
	public boolean isWhiteSpace() {
		return false;
	}
    
    public void setPosition(int line, int col) {
    	this.lineNumber=line;
    	this.columnNumber=col;
    }
    
	public String toString() {
		return getClass().getSimpleName()+":"+source;
	}
}
