package com.brarovel.jep.parser;

import com.brarovel.jep.JepException;
import com.brarovel.jep.Operator;
import com.brarovel.jep.Parser;
import com.brarovel.jep.ParserVisitor;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.Variable;

/**
 * Evaluation tree node leaf for a variable. Returned by Parser.parse.
 */
public class ASTVarNode extends SimpleNode {
	/** Variable represented by the node. */
	private Variable var=null;
	
	/**
	 * Constructor.
	 * 
	 * @param id
	 */
	public ASTVarNode(int id) {
		super(id);
	}

	/**
	 * Constructor.
	 * 
	 * @param p
	 * @param id
	 */
	public ASTVarNode(Parser p, int id) {
		super(p, id);
	}

	/**
	 * Returns the name of the variable.
	 * 
	 * @return String
	 */
	@Override
	public String getName() {
		// A node whose variable has not been set yet reports null rather than failing.
		return var==null?null:var.getName();
	}

	/**
	 * Get operator, returns null
	 * 
	 * @return operator
	 */
	@Override
	public Operator getOperator() {
		return null;
	}

	/**
	 * Get PostfixMathCommand, returns null
	 * 
	 * @return null
	 */
	@Override
	public PostfixMathCommandI getPFMC() {
		// A variable node has no command, so assignment code cannot mistake it for an LValueI
		// function.
		return null;
	}

	/**
	 * Returns the value of the variable.
	 * 
	 * @return Object
	 */
	@Override
	public Object getValue() {
		// This reads the variable's current value at call time rather than a copy taken when the
		// node was built.
		return var==null?null:var.getValue();
	}

	
	/**
	 * Description for debugging.
	 * 
	 * @return String
	 */
	@Override
	public String toString() {
		return "Variable: \""+getName() + "\"";
	}

	/**
	 * Returns the variable for a maths variable evaluation tree node.
	 * 
	 * @return Variable
	 */
	@Override
	public Variable getVar() {
		return var;
	}

	/**
	 * Visitor.
	 * 
	 * @param visitor
	 * @param data
	 * @return data
	 * @throws JepException
	 */
	@Override
	public Object jjtAccept(ParserVisitor visitor, Object data)
			throws JepException {
		return visitor.visit(this, data);
	}

	/**
	 * Sets the variable.
	 * @param v
	 */
	public void setVar(Variable v) {
		var = v;
	}

}
