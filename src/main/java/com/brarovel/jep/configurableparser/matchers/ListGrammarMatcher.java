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
 * <br>
 * This construct is transformed into a Operator.List node with
 * zero or more children depending on the number of arguments.
 * <ul>
 *  <li> []  &rarr;  Operator.List()
 *  <li> [3]  &rarr; Operator.List(3)
 *  <li> [1,2,3]  &rarr; Operator.List(1, 2, 3)
 * </ul>
 * 
 * 
 */
public class ListGrammarMatcher implements GrammarMatcher {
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
	public ListGrammarMatcher(Token open, Token close, Token comma) {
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
		// Unlike ListOrBracketGrammarMatcher, empty brackets are allowed and a single element
		// still yields a List node.
		if(!open.equals(it.peekNext())) return null;
		
		it.consume(); // consume opening bracket
		if(close.equals(it.peekNext())) {
			it.consume();
			// [] builds a List node with no children.
			return nf.buildOperatorNode(list, new Node[0]);
		}
		
		List<Node> children = new ArrayList<Node>();
		do {
			Node son = gp.parseSubExpression();
			children.add(son);
			Token tok = it.peekNext();
			if(close.equals(tok)) {
				it.consume();
				Node result=nf.buildOperatorNode(list,children.toArray(new Node[children.size()]));
				return result;
			}
			
			if(comma.equals(tok)) {
				it.consume();
				// continue
			} else {
				// After each element only comma or close is accepted; [1 2] fails, naming the 2 as
				// found where close was expected.
				throw new GrammarException("List",close,it.peekNext());
			}
		} while(true);
	}
	
	

}
