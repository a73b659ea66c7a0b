/*
 * Keeps an ordered list of symbol tokens: add registers them, getSymbolToken finds one by exact
 * source text or returns null, and match returns the cloneToken result of the first token whose
 * source starts the input.
 */
package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.configurableparser.tokens.SymbolToken;
import com.brarovel.jep.configurableparser.tokens.Token;

import java.util.ArrayList;

/**
 * Literal symbols, ',', ')' etc.
 */
public class SymbolTokenMatcher implements TokenMatcher {
	private static final long serialVersionUID = 300L;

	private final ArrayList<SymbolToken> tokens = new ArrayList<>();
	
	public SymbolTokenMatcher() {
	}

	public boolean add(SymbolToken tok) {
		return tokens.add(tok);
	}
	
	public SymbolToken getSymbolToken(String symbol) {
		for(SymbolToken tok:tokens) {
			if(symbol.equals(tok.getSource()))
				return tok;
		}
		return null;
	}
	
	@Override
	public void init(Jep j) {
	}

	@Override
	public Token match(String str) {
		// The first hit in insertion order wins, so if "<" is added before "<=", the input "<=x"
		// yields "<".
		for(SymbolToken tok:tokens) {
			if(str.startsWith(tok.getSource()))
				return tok.cloneToken();
		}
		return null;
	}

}
