package com.brarovel.jep.configurableparser;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.matchers.TokenMatcher;
import com.brarovel.jep.configurableparser.tokens.MultiLineToken;
import com.brarovel.jep.configurableparser.tokens.TerminatorToken;
import com.brarovel.jep.configurableparser.tokens.Token;
import com.brarovel.jep.configurableparser.tokens.WhiteSpaceToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Used by the {@link ConfigurableParser} convert input String or Readers into tokens.
 * 
 */
public class Tokenizer {

	private static final String eol = System.getProperty("line.separator","\n");
	private static final TerminatorToken EOF = new TerminatorToken("\u0004");

	protected List<Token> tokens;
	protected int currentPos = 0;

	protected String currentLine = null;
	protected int currentLineNumber = 0;
	protected BufferedReader br;
	protected List<TokenMatcher> matchers;

	/**
	 * Construct a tokenizer.
	 *  
	 * @param br the reader used to read mathematical expressions
	 * @param parser the parser using this tokenizer
	 */
	public Tokenizer(BufferedReader br, ConfigurableParser parser) {
		this.br = br;
		this.matchers = parser.getTokenMatchers();
	}


	/**
	 * Match the next Token. It must be on the current line.
	 * 
	 * @param current text from the current line, to the end of the line
	 * @return the next token or <code>null</code> if none found
	 * 
	 * @throws ParseException 
	 */
	private Token nextToken(String current) throws ParseException {
		if(current.length()==0)
			return null;

		for(TokenMatcher matcher: matchers) {
			// allow tokenizers to throw ParseException with position only
			Token tok;
			try
			{
				tok = matcher.match(current);
			} catch(ParseException pe) {
				pe.setPosition(currentLineNumber, currentPos+1);
				throw pe;
			}

			if(tok!=null) {
				tok.setPosition(currentLineNumber, currentPos+1);
				currentPos+= tok.getLength();
				return tok;
			}
		}
		return null;
	}

	/**
	 * Match the next token. It may be on the current line or a 
	 * sub-sequent one if the line ends mid-token.
	 *
	 * @return a possibly multi-line token
	 * 
	 * @throws ParseException
	 */
	private Token nextTokenMultiLine() throws ParseException {
		if(currentLine==null) {
			try {
				// read the first line
				currentLine = br.readLine();
				currentLineNumber++;
			} catch (IOException e) {
				ParseException pe = new ParseException(e);
				pe.setPosition(currentLineNumber,currentPos+1);
				throw pe;
			}
			if(currentLine==null)
				return EOF;

			currentPos=0;
		} 
		if(currentPos>=currentLine.length()) {
			try{
				// read another line if present finished
				currentLine = br.readLine();
				currentLineNumber++;
			} catch (IOException e) {
				ParseException pe = new ParseException(e);
				pe.setPosition(currentLineNumber,currentPos+1);
				throw pe;
			}
			if(currentLine==null)
				return EOF;
			// preserve end of line
			Token tok = new WhiteSpaceToken(eol);
			tok.setPosition(currentLineNumber-1, currentPos+1);
			currentPos=0;
			return tok;
		}

		String current = (currentPos==0)?currentLine:currentLine.substring(currentPos);

		// Work out the next token
		Token nt = nextToken(current);

		if(nt==null) {
			// no more matches
			throw new ParseException("Could not match text '"+current+"'.",currentLineNumber,currentPos+1);
		}

		return nt;
	}

	/**
	 * Called when a MultiLineToken has been returned from nextToken().
	 * Continues reading the input until the MultiLineToken has been
	 * completed.
	 * 
	 *  Updates the currentPos and returns the complete token.
	 *  
	 * @param mlt the incomplete multiline token
	 * @return the new complete token
	 * @throws ParseException
	 */
	private Token readMultiLine(MultiLineToken mlt) throws ParseException {
		Token ct;
		int currentMLStartLineNum = mlt.getLineNumber();
		int currentMLStartColumnNum = mlt.getColumnNumber();
		do{
			try {
				currentLine=br.readLine();
				currentLineNumber++;
			} catch (IOException e) {
				ParseException pe = new ParseException(e);
				pe.setPosition(currentLineNumber,currentPos+1);
				throw pe;
			}
			if(currentLine==null)
				throw new ParseException("Comment not closed",currentLineNumber,currentPos+1);
			ct = mlt.match(currentLine);
		} while(ct==null);

		currentPos=ct.getLength();

		Token token = mlt.getCompleteToken();
		token.setPosition(currentMLStartLineNum, currentMLStartColumnNum);
		return token;
	}

	/**
	 * Creates a string from a list of tokens. This method may be used as an
	 * aid in debugging a grammar.
	 * 
	 * @param tokens the list of tokens
	 * @return a string containing a separate line for each token
	 */
	public static String toString(List<Token> tokens)  {
		StringBuilder sb = new StringBuilder();
		for(Token t: tokens) {
			sb.append(t.toString());
			sb.append('\n');
		}
		return sb.toString();
	}


	/**
	 * Main routine called to parse the input
	 * 
	 * @return list of tokens
	 * 
	 * @throws ParseException
	 */
	public List<Token> scan() throws ParseException {
		tokens = new ArrayList<Token>();
		do {
			Token ct  = nextTokenMultiLine();
			if(ct==EOF) { 
				// no tokens
				if(tokens.isEmpty())
					return null;
				else
					return tokens;
			}
			if(ct instanceof TerminatorToken) {
				// finish early
				return tokens;
			}
			if(ct instanceof MultiLineToken) {
				MultiLineToken mlt = (MultiLineToken)ct;
				ct = readMultiLine(mlt);
			}

			// Add the previous token 
			tokens.add(ct);

		} while(true);		
	}

	public static class StandardTokenizerFactory implements TokenizerFactory, Serializable {
		private static final long serialVersionUID = 340L;
		@Override
		public Tokenizer newInstance(ConfigurableParser parser, BufferedReader br) {
			return new Tokenizer(br, parser);
		}		
	}
}
