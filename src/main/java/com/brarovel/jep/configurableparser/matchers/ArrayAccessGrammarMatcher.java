package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.GrammarParser;
import com.brarovel.jep.configurableparser.Lookahead2Iterator;
import com.brarovel.jep.configurableparser.tokens.SymbolToken;
import com.brarovel.jep.configurableparser.tokens.Token;
import com.brarovel.jep.parser.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to match an ArrayAccess grammar construct.
 * <br>
 * An array access expression constist of a variable  name 
 * followed by one or more  {@link com.brarovel.jep.Operator Operator}.getEle elements
 * enclosed in brackets, eg.
 * <br>
 * <code>x[1]</code>  is shorthand for Operator.getEle(Variable('x'), Number(1))
 * <br>
 * <code>x[1][2]</code>  is shorthand for Operator.getEle(Variable('x'), Number(1), Number(2))
 * 
 */
public class ArrayAccessGrammarMatcher implements GrammarMatcher {
	private static final long serialVersionUID = 300L;
	
	/**
	 * open and close are compared with equals against each token, so they must match the tokens
	 * the tokenizer produces for the bracket symbols.
	 */
	private final Token open;
	private final Token close;
	
	/**
	 * Transient, so after deserialization init must be called again before match is used.
	 */
	private transient NodeFactory nf;
	private transient OperatorTableI ot;

	/**
	 * Construct a matcher with symbol token open, close delimiters
	 * 
	 * @param open the opening bracket token
	 * @param close the closing bracket token
	 */
	public ArrayAccessGrammarMatcher(SymbolToken open, SymbolToken close) {
		this.open = open;
		this.close = close;
	}
	
	@Override
	public void init(Jep jep) {
		nf = jep.getNodeFactory();
		ot = jep.getOperatorTable();
	}

	@Override
	public Node match(Lookahead2Iterator<Token> it, GrammarParser gp) throws ParseException {
		Token tok0 = it.peekNext();
		if(tok0==null) return null;
		if(!tok0.isIdentifier()) {
			return null;
		}
		// Two-token lookahead: only an identifier directly followed by the open bracket counts as
		// array access; otherwise nothing is consumed and null lets other matchers try.
		Token tok1 = it.nextnext();
		if(!open.equals(tok1)) return null;
		// Only the name is consumed here; the open bracket is consumed by the loop below.
		it.consume(); // consume name
		List<Node> children = new ArrayList<Node>(4);
		
		// name
		Node n = nf.buildVariableNodeCheckUndeclared(tok0.getSource());
		children.add(n);
		
		// rest
		while(open.equals(it.peekNext()) ) {
			it.consume(); // consume open;
			Node ele = gp.parseSubExpression();
			children.add(ele);
			Token ele2 = it.peekNext();
			// Each index must be followed by the close token, else parsing stops with an error
			// naming the token found.
			if(close.equals(ele2))
				it.consume(); // consume close
			else
				throw new GrammarException("ArrayAccess",close,it.peekNext());
		}
		return nf.buildOperatorNode(ot.getEle(), children.toArray(new Node[children.size()]));
	}

	
}
