package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.Operator;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.GrammarParser;
import com.brarovel.jep.configurableparser.Lookahead2Iterator;
import com.brarovel.jep.configurableparser.tokens.Token;
import com.brarovel.jep.parser.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to match a list grammar construct of the form
 * OPEN ARGUMENT (COMMA ARGUMENT)* CLOSE.
 * 
 * This construct is transformed into a Operator.LIST node with
 * two or more children.
 * <ul>
 *  <li> (3)  &rarr;  <code>3</code>
 *  <li> (1,2,3)  &rarr; <code>List(1, 2, 3)</code>
 * </ul>
 * 
 * 
 */
public class ListOrBracketGrammarMatcher implements GrammarMatcher {

	private static final long serialVersionUID = 300L;

	private final Token open;
	private final Token close;
	private final Token comma;
	
	private transient NodeFactory nf;
	private transient Operator list;

	/**
	 * @param open
	 * @param close
	 * @param comma
	 */
	public ListOrBracketGrammarMatcher(Token open, Token close, Token comma) {
		this.open = open;
		this.close = close;
		this.comma = comma;
	}
	
	@Override
	public void init(Jep jep) {
		nf = jep.getNodeFactory();
		list = jep.getOperatorTable().getList();
	}

	@Override
	public Node match(Lookahead2Iterator<Token> it, GrammarParser gp) throws ParseException {
		// No empty case is handled: () goes straight to parseSubExpression with the close as next
		// token.
		if(!open.equals(it.peekNext())) return null;
		
		it.consume(); // consume opening bracket
		
		List<Node> children = new ArrayList<Node>();
		do {
			Node son = gp.parseSubExpression();
			children.add(son);
			Token tok = it.peekNext();
			if(close.equals(tok)) {
				it.consume();
				// A single element is returned unwrapped, so (3) is just 3 while (1,2) becomes
				// List(1, 2).
				if(children.size() == 1) {
					return children.get(0);
				} else {
					return nf.buildOperatorNode(list,children.toArray(new Node[children.size()]));
				}
			}
			
			if(comma.equals(tok)) {
				it.consume();
				// continue
			} else {
				// Any separator other than comma or close raises an error expecting the close
				// token.
				throw new GrammarException("List:",close,it.peekNext());
			}
		} while(true);
	}

}
