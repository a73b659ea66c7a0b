package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.Operator;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.configurableparser.TernaryOperator;
import com.brarovel.jep.configurableparser.tokens.OperatorToken;
import com.brarovel.jep.configurableparser.tokens.Token;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A TokenMatcher that attempts to match Operator symbols.
 * 
 * Matched symbols are returned as OperatorTokens built from a mapping 
 * from the symbol to the operators using that symbol.
 *
 */
public class OperatorTokenMatcher implements TokenMatcher {
	private static final long serialVersionUID = 300L;

	private transient SortedMap<String, OperatorToken> tokens;
	private transient SortedMap<String, List<Operator>> map;

	/**
	 * Add symbol to map.
	 * 
	 * @param op the operator
	 * @param symbol the symbol key
	 * @return the associated list of operators
	 */
	private List<Operator> addSymbol(Operator op, String symbol)  {
		// Several operators may share one symbol, such as unary and binary minus; they accumulate
		// in one list.
		List<Operator> l = map.get(symbol);// original list of operators associated with symbol
		if(l==null) l = new ArrayList<Operator>();
		l.add(op);
		map.put(symbol, l);
		return l;
	}

	/**
	 * True if the next character (if it exists) is not alphanumeric or underscore.
	 * Used when the symbol would have passed as an identifier to check if we have
	 * read a complete identifier. For example, if the symbol is "to" then the 
	 * following should be rejected "too".
	 * 
	 * @param text the text to be matched
	 * @param matchedText the operator symbol found at the start of the text
	 * @return true if no tokens more alphaNumeric tokens follow
	 */
	private boolean checkCompleteWord(String text, String matchedText)  {
		// Grabs the whole leading run of word characters to compare with the symbol.
		Pattern p = Pattern.compile("\\w+");
		Matcher m = p.matcher(text);
		
		if( !m.lookingAt()) return true;	// text does not start with a word character
		// Symbols made of non-word characters pass because the run either fails to start or never
		// equals a shorter alphanumeric symbol check; a word symbol passes only if it is the
		// entire word, so "to" rejects "too".
		if( m.group().equals(matchedText)) return true;

		return false;
	}
	
	/*========================================================================
	 * initialisation code, 
	 *======================================================================*/
	
	@Override
	public void init(Jep jep) {
		init(jep.getOperatorTable());
	}
	
	/**
	 * Initialises the operator token matcher to use the symbols and alt-symbols 
	 * of the operators contained in opTable.
	 * 
	 * @param opTable the operator table to use
	 */

	public void init(OperatorTableI opTable) {
		OTMComp comparator = new OTMComp();
		
		map = new TreeMap<String, List<Operator>>(comparator);
		
		// first stage to create mapping of symbols to lists of operators
		for(Operator op: opTable.getOperators()) {

			// add current symbol and alt symbols
			
			String s = op.getSymbol();
			// Operators flagged notInParser get no symbol, so they can never be produced by the
			// tokenizer.
			if(op.notInParser()) continue;
			addSymbol(op, s);
			
			List<String> list = op.getAltSymbols();
			if(list!=null) {
				for(String alt:list) {
					addSymbol(op, alt);
				}
			}
			/* Deal with the symbols associated with ternary operators */
			if(op.isTernary()) {
				TernaryOperator top = (TernaryOperator) op;
				String rhsSymbol = top.getRhsSymbol();
				addSymbol(top.getRhsOperator(), rhsSymbol);
			}
		}
		
		// second stage to create map from symbol to corresponding OperatorToken
		tokens = new TreeMap<String, OperatorToken>(comparator);
		// The tokens map uses the same comparator, so match walks symbols longest first.
		for(String s: map.keySet()) {
			tokens.put(s, new OperatorToken(map.get(s)));
		}
		
	}

	
	@Override
	public Token match(String text) {
		// Longest first ordering means ">=" is tried before ">", so ">=" is never split into two
		// tokens.
		for(String opstr: tokens.keySet()) {
			if(text.startsWith(opstr) && checkCompleteWord(text, opstr)) {
				// A clone is returned so each occurrence gets its own token and position.
				return tokens.get(opstr).cloneToken();
			}
		}
		return null;
	}


	/**
	 * Orders longer symbols first so the longest matching symbol is tried first.
	 */
	static class OTMComp implements Comparator<String>, Serializable {
		private static final long serialVersionUID = 300L;

		@Override
		public int compare(String o1, String o2) {
			// Length descending, then alphabetical: "<=" and ">=" both precede "<", and
			// equal-length symbols keep distinct keys.
			int r = o2.length()-o1.length();
			if(r == 0) {
				return o1.compareTo(o2);
			}
			return r;
		}
	}
	
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		Iterator<String> it = map.keySet().iterator();
		while(it.hasNext()) {
			sb.append(it.next()+",");
		}
		return sb.toString();
	}

}
