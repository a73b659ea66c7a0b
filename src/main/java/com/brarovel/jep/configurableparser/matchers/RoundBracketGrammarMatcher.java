package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.GrammarParser;
import com.brarovel.jep.configurableparser.Lookahead2Iterator;
import com.brarovel.jep.configurableparser.tokens.Token;
import com.brarovel.jep.parser.Node;

/**
 * GrammarMatcher class to match brackets enclosing an expression
 * <br>
 * An bracket expressions constist of an opening bracket followed by an argument and
 * ending with a closing bracket (OPEN arg CLOSE) which is passed on to the arg.
 * <br>
 * For example:
 * <ul>
 * <li> (1)  &rarr; 1
 * <li> (1+2)  &rarr; added 1 2
 * </ul>
 * 
 * 
 */
public class RoundBracketGrammarMatcher implements GrammarMatcher {
	private static final long serialVersionUID = 300L;

	private final Token open;
	private final Token close;
	
	/**
	 * @param open the opening bracket token
	 * @param close the closing bracket token
	 */
	public RoundBracketGrammarMatcher(Token open, Token close) {
		this.open = open;
		this.close = close;
	}

	@Override
	public void init(Jep jep) {
	}

	@Override
	public Node match(Lookahead2Iterator<Token> it, GrammarParser gp) throws ParseException {
		// Consumes nothing if the next token is not the open bracket, leaving it for other
		// matchers.
		if(!open.equals(it.peekNext()))
			return null;
		
		// consume the opening bracket
		it.consume(); 
		
		// parse the sub-expression
		Node  ret = gp.parseSubExpression();
		
		// if there is not a closing bracket throw exception
		if(!close.equals(it.peekNext())) {
			// Reports the token actually found, with -1 positions if input has ended.
			throw new GrammarException("Brackets:",close,it.peekNext());
		}
		
		// consume the closing bracket
		it.consume();
		
		// No node is made for the brackets themselves; (1+2) yields the same tree as 1+2.
		return ret;
	}

	
}
