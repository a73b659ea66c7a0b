package com.brarovel.jep.configurableparser.tokens;

import com.brarovel.jep.Operator;

import java.util.List;

/**
 * A Token that represents an operator.
 */
public class OperatorToken  extends Token {

	private static final long serialVersionUID = 300L;
	Operator binaryOp = null;
	Operator prefixOp = null;
	Operator suffixOp = null;
	Operator ternaryOp = null;
	
	/**
	 * Basic constructor
	 * @param op Operator represented by the token
	 */
	public OperatorToken(Operator op) {
		super(op.getSymbol());
		setOp(op);
	}
	
	/**
	 * Copies the operator references only; the copy shares the Operator objects.
	 */
	private OperatorToken(OperatorToken tk) {
		super(tk.getSource());
		this.binaryOp = tk.binaryOp;
		this.prefixOp = tk.prefixOp;
		this.suffixOp = tk.suffixOp;
		this.ternaryOp = tk.ternaryOp;
	}
	
	public OperatorToken(List<Operator> ops) {
		// The source comes from the first operator; an empty list throws
		// IndexOutOfBoundsException.
		super(ops.get(0).getSymbol());
		for(Operator op:ops) {
			setOp(op);
		}
	}
	
	/**
	 * @param ops array of Operators represented by the token
	 * If multiple operators they must all have the same symbol.
	 */
	public OperatorToken(Operator[] ops) {
		super(ops[0].getSymbol());
		for(Operator op:ops) {
			setOp(op);
		}
	}
	
	/**
	 * Each operator fills the first slot whose test passes, so an operator both binary and prefix
	 * fills only binaryOp; a later operator of the same kind replaces the earlier one.
	 */
	private void setOp(Operator op) {
		if(op.isBinary())
			binaryOp = op;
		else if(op.isPrefix())
			prefixOp = op;
		else if(op.isSuffix())
			suffixOp = op;
		else if(op.isTernary())
			ternaryOp = op;
	}
	
	public void addOp(Operator op) {
		setOp(op);
	}
	
	public Token cloneToken() {
		return new OperatorToken(this);
	}
	
	/**
	 * @return the binaryOp
	 */
	public Operator getBinaryOp() {
		return binaryOp;
	}

	/**
	 * @return the prefixOp
	 */
	public Operator getPrefixOp() {
		return prefixOp;
	}

	/**
	 * @return the suffixOp
	 */
	public Operator getSuffixOp() {
		return suffixOp;
	}

	/**
	 * @return the ternaryOp
	 */
	public Operator getTernaryOp() {
		return ternaryOp;
	}

	/**
	 * @return true if operator is binary
	 */
	public boolean isBinary() {
		return binaryOp!=null;
	}
	
	/**
	 * @return true
	 */
	public boolean isOperator() {
		return true;
	}
	
	/**
	 * @return true if operator is prefix
	 */
	public boolean isPrefix() {
		return prefixOp!=null;
	}
	
	/**
	 * @return true if operator is suffix
	 */
	public boolean isSuffix() {
		return suffixOp!=null;
	}
	
	/**
	 * @return true if operator is ternary
	 */
	public boolean isTernary() {
		return ternaryOp!=null;
	}
	
	
	/**
	 * Lists the operator names held, e.g. "OperatorToken:- (subtract,negate)".
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer(super.toString());
		buf.append(" (");
		boolean comma=false;
		if(isBinary()) {
			buf.append(binaryOp.getName());
			comma=true;
		}
		if(isPrefix()) {
			if(comma)buf.append(',');
			buf.append(prefixOp.getName());
			comma=true;
		}
		if(isSuffix()) {
			if(comma)buf.append(',');
			buf.append(suffixOp.getName());
			comma=true;
		}
		if(isTernary()) {
			if(comma)buf.append(',');
			buf.append(ternaryOp.getName());
		}
		buf.append(")");
		return buf.toString();
	}
	
}
