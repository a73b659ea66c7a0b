/*
 * Recognises a function call in the token stream: a function token directly followed by the open
 * token, then comma-separated sub-expressions, then the close token. Each argument is parsed by
 * calling back into the grammar parser, and the argument count is checked against the function's
 * command before a function node is built. init must have run first, because match builds nodes
 * through the node factory it sets.
 */
package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.configurableparser.GrammarParser;
import com.brarovel.jep.configurableparser.Lookahead2Iterator;
import com.brarovel.jep.configurableparser.tokens.FunctionToken;
import com.brarovel.jep.configurableparser.tokens.Token;
import com.brarovel.jep.parser.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to match a function grammar construct of the form
 * FUNC OPEN ARGUMENT (COMMA ARGUMENT)* CLOSE.
 * 
 * 
 */
public class FunctionGrammarMatcher implements GrammarMatcher {

	private static final long serialVersionUID = 300L;

	private final Token open;
	private final Token close;
	private final Token comma;
	
	private transient NodeFactory nf;

	/**
	 * @param open the opening bracket token
	 * @param close the closing bracket token
	 * @param comma the comma token
	 */
	public FunctionGrammarMatcher(Token open, Token close, Token comma) {
		this.open = open;
		this.close = close;
		this.comma = comma;
	}
	
	@Override
	public void init(Jep jep) {
		nf = jep.getNodeFactory();
	}

	@Override
	public Node match(Lookahead2Iterator<Token> it, GrammarParser gp) throws ParseException {
		Token tok0 = it.peekNext();
		if(tok0==null) return null;
		if(!tok0.isFunction()) {
			return null;
		}
		String fName = tok0.getSource();
		PostfixMathCommandI pfmc = ((FunctionToken) tok0).getPfmc();
		Token tok1 = it.nextnext();
		// Up to here only peekNext and nextnext were used, so returning null consumes no tokens
		// and another matcher can try the same input.
		if(!open.equals(tok1)) return null;
		it.consume(); // consume name
		it.consume(); // consume opening bracket

		// An empty call such as "f()" puts close right after open, so a count of 0 is checked and
		// a node with no children is built.
		if(close.equals(it.peekNext())) {
			if(!pfmc.checkNumberOfParameters(0)) {
				throw new GrammarException("Function "+pfmc+
						": invalid number of arguments 0", tok0.getLineNumber(), tok0.getColumnNumber());
			}
			it.consume();
			return nf.buildFunctionNode(fName, pfmc, new Node[0]);
		}
		
		List<Node> children = new ArrayList<Node>();
		int argCount = 0;
		do {
			Node son = gp.parseSubExpression();
			children.add(son);
			argCount++;
			
			// After each argument the next token must be close, which ends the call, or comma,
			// which starts another argument; anything else is an error. For example, "f(1,2)"
			// parses 1, sees a comma, parses 2, sees close and checks a count of 2.
			Token tok2 = it.peekNext();
			if(close.equals(tok2)) {
				it.consume();
				if(!pfmc.checkNumberOfParameters(argCount)) {
					throw new GrammarException("Function "+pfmc+
							": invalid number of arguments "+argCount,tok0.getLineNumber(), tok0.getColumnNumber());
				}
				Node result=nf.buildFunctionNode(fName, pfmc, children.toArray(new Node[children.size()]));
				return result;
			}
			
			if(comma.equals(tok2)) {
				it.consume();
				// continue
			} else {
				throw new GrammarException("Function "+pfmc+":",close,it.peekNext());
			}

		} while(true);
	}


}
