package com.brarovel.jep.configurableparser;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.Parser;
import com.brarovel.jep.configurableparser.matchers.ArrayAccessGrammarMatcher;
import com.brarovel.jep.configurableparser.matchers.CommentTokenMatcher;
import com.brarovel.jep.configurableparser.matchers.FunctionGrammarMatcher;
import com.brarovel.jep.configurableparser.matchers.GrammarMatcher;
import com.brarovel.jep.configurableparser.matchers.IdentifierTokenMatcher;
import com.brarovel.jep.configurableparser.matchers.ListGrammarMatcher;
import com.brarovel.jep.configurableparser.matchers.ListOrBracketGrammarMatcher;
import com.brarovel.jep.configurableparser.matchers.NumberTokenMatcher;
import com.brarovel.jep.configurableparser.matchers.OperatorTokenMatcher;
import com.brarovel.jep.configurableparser.matchers.RoundBracketGrammarMatcher;
import com.brarovel.jep.configurableparser.matchers.StringTokenMatcher2;
import com.brarovel.jep.configurableparser.matchers.SymbolTokenMatcher;
import com.brarovel.jep.configurableparser.matchers.TerminatorTokenMatcher;
import com.brarovel.jep.configurableparser.matchers.TokenMatcher;
import com.brarovel.jep.configurableparser.matchers.WhiteSpaceTokenMatcher;
import com.brarovel.jep.configurableparser.tokens.SymbolToken;
import com.brarovel.jep.configurableparser.tokens.Token;
import com.brarovel.jep.parser.Node;

import java.io.BufferedReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Defines a parser that uses a Tokenizer to convert incoming text
 * into tokens and a Grammar Parser to generate a Node tree from these tokens.
 *
 * A set of TokenMatchers are added to the tokenizer. GrammarMatchers are used by
 * the GrammarParser to generate, progressively, Nodes of the Abstract Syntax Tree.
 */
public class ConfigurableParser implements Parser  {
  private static final long serialVersionUID = 300L;

  /** tokenizer */
  protected transient Tokenizer  tokenizer=null;
  /** Jep instance */
  protected transient Jep jep=null;
  /** Matcher for operators */
  protected OperatorTokenMatcher operatorTokenMatcher=null;
  /** Matcher for symbols */
  protected SymbolTokenMatcher symbolTokenMatcher=null;
  /** List of TokenMatcher used by the tokenizer */
  protected List<TokenMatcher> tokenMatchers = new ArrayList<TokenMatcher>();
  /** Filtering stages */
  protected List<TokenFilter> filters = new ArrayList<TokenFilter>();
  /** Matchers used to build the AST */
  protected List<GrammarMatcher> grammarMatchers = new ArrayList<GrammarMatcher>();
  /** The parser factory to build a Grammar Parser */
  protected GrammarParserFactory grammarParserFactory;
  /** The tokenizer factory */
  protected TokenizerFactory  tokenizerFactory;
  /**
   * Constructor - sets up symbol and operator matchers.
   *
   */
  public ConfigurableParser() {
    super();
    // The symbol and operator matchers exist from construction, so symbols can be looked up and
    // the operator matcher added before either is in the token matcher list.
    this.symbolTokenMatcher = new SymbolTokenMatcher();
    this.operatorTokenMatcher = new OperatorTokenMatcher();
    // The defaults are the Shunting Yard grammar parser and the standard tokenizer. Both can be
    // replaced through their setters before parsing.
    this.grammarParserFactory = new ShuntingYard.ShuntingYardGrammarParserFactory();
    this.tokenizerFactory = new Tokenizer.StandardTokenizerFactory();
  }
  /**
   * Adds a grammar matcher
   * @param m the grammar matcher
   * @return the grammar matcher
   */
  public GrammarMatcher addGrammarMatcher(GrammarMatcher m) {
    // The shunting yard's prefix step tries grammar matchers in list order, and the first one to
    // return a node wins. Add the more specific matchers before the general ones.
    grammarMatchers.add(m);
    return m;
  }
  /**
   * Add matchers to identify a list.
   * @param open string
   * @param separator string
   * @param close string
   * @return the matcher
   */
  public GrammarMatcher addListMatcher(String open,String separator,String close) {
    SymbolToken ob,comma,cb;
    // These symbols must already be registered in the shared symbol token matcher, normally
    // through addSymbols. The lookup goes to that matcher, not to the token matcher list.
    ob=getSymbolToken(open);
    comma=getSymbolToken(separator);
    cb=getSymbolToken(close);
    ListGrammarMatcher m = new ListGrammarMatcher(ob,comma,cb);
    grammarMatchers.add(m);
    return m;
  }
  /**
   * Add matchers to identify a list or a bracketed item.
   * If there is only a single item surrounded by brackets (...)
   * this will be converted to a node of that item, but
   * if there are multiple items separated by comma then a node representing the list will be constructed.
   * @param open string
   * @param separator string
   * @param close string
   * @return the matcher
   */
  public GrammarMatcher addListOrBracketMatcher(String open,String separator,String close) {
    SymbolToken ob,comma,cb;
    ob=getSymbolToken(open);
    comma=getSymbolToken(separator);
    cb=getSymbolToken(close);
    ListOrBracketGrammarMatcher m = new ListOrBracketGrammarMatcher(ob,comma,cb);
    grammarMatchers.add(m);
    return m;
  }

  /**
   * Add matchers for array access eg. x[0]
   * @param open the symbol to match to start the array index
   * @param close the symbol to match to end the array index
   * @return the GrammarMatcher
   */
  public GrammarMatcher addArrayAccessMatcher(String open, String close) {
    SymbolToken ob,cb;
    ob=getSymbolToken(open);
    cb=getSymbolToken(close);
    ArrayAccessGrammarMatcher m = new ArrayAccessGrammarMatcher(ob, cb);
    grammarMatchers.add(m);
    return m;
  }
  /**
   * Add matchers to identify a bracket.
   * @param open string
   * @param close string
   * @return the matcher
   */
  public GrammarMatcher addBracketMatcher(String open,String close) {
    SymbolToken ob,cb;
    ob=getSymbolToken(open);
    cb=getSymbolToken(close);
    RoundBracketGrammarMatcher m = new RoundBracketGrammarMatcher(ob,cb);
    grammarMatchers.add(m);
    return m;
  }
  /**
   * Add matchers to identify a function eg. sin(x)
   * @param name string
   * @param open string
   * @param close string
   * @return the matcher
   */
  public GrammarMatcher addFunctionMatcher(String name,String open,String close) {
    SymbolToken nm,ob,cb;
    nm=getSymbolToken(name);
    ob=getSymbolToken(open);
    cb=getSymbolToken(close);
    FunctionGrammarMatcher m = new FunctionGrammarMatcher(nm,ob,cb);
    grammarMatchers.add(m);
    return m;
  }
  /**
   * Add matchers to identify exponent numbers.
   * This allow a token such as 2.3e4
   * @return the TokenMatcher
   */
  public TokenMatcher addExponentNumbers() {
    NumberTokenMatcher ntm = NumberTokenMatcher.exponentNumberTokenMatcher();
    tokenMatchers.add(ntm);
    return ntm;
  }
  /**
   * Add matchers to identify simple numbers.
   * @return the TokenMatcher
   */
  public TokenMatcher addSimpleNumbers() {
    NumberTokenMatcher ntm = NumberTokenMatcher.defaultNumberTokenMatcher();
    tokenMatchers.add(ntm);
    return ntm;
  }
  /**
   * Add matchers to identify double quoted strings eg. "string"
   * @return the TokenMatcher
   */
  public TokenMatcher addDoubleQuoteStrings() {
    StringTokenMatcher2 stm = StringTokenMatcher2.doubleQuoteStringMatcher();
    tokenMatchers.add(stm);
    return stm;
  }
  /**
   * Add matchers to identify single quoted strings eg. 'string'
   * @return the TokenMatcher
   */
  public TokenMatcher addSingleQuoteStrings() {
    StringTokenMatcher2 stm = StringTokenMatcher2.singleQuoteStringMatcher();
    tokenMatchers.add(stm);
    return stm;
  }
  /**
   * Add matchers to match identifiers eg. abc
   *
   * @return the TokenMatcher
   */
  public TokenMatcher addIdentifiers() {
    IdentifierTokenMatcher itm = IdentifierTokenMatcher.basicIndetifierMatcher();
    tokenMatchers.add(itm);
    return itm;
  }
  /**
   * Add matchers to match white space
   * @return the TokenMatcher
   */
  public TokenMatcher addWhiteSpace() {
    WhiteSpaceTokenMatcher wsm = WhiteSpaceTokenMatcher.defaultWhiteSpaceTokenMatcher();
    tokenMatchers.add(wsm);
    return wsm;
  }
  /**
   * Add a filter to remove white space and comments.
   * @return the TokenFilter
   */
  public TokenFilter addWhiteSpaceCommentFilter() {
    WhiteSpaceCommentFilter wscf = new WhiteSpaceCommentFilter();
    filters.add(wscf);
    return wscf;
  }
  
  /**
   * Add matchers to identify single line comments starting with hash sign # eg. #comment
   * @return the TokenMatcher
   */
  public TokenMatcher addHashComments()  {
    CommentTokenMatcher ltcm = CommentTokenMatcher.hashCommentMatcher();
    tokenMatchers.add(ltcm);
    return ltcm;
  }

  /**
   * Add matchers to identify slash style comments /* comment(s) * / //comment.
   */
  public void addSlashComments() {
    // Three separate comment matchers are appended, in this order. This method returns none of
    // them.
    CommentTokenMatcher m = CommentTokenMatcher.slashStarCommentMatcher();
    tokenMatchers.add(m);
    m = CommentTokenMatcher.multiLineSlashStarCommentMatcher();
    tokenMatchers.add(m);
    m = CommentTokenMatcher.slashSlashCommentMatcher();
    tokenMatchers.add(m);
  }

  /**
   * Add matchers to identify a semicolon terminator.
   * @return the TokenMatcher
   */
  public TokenMatcher addSemiColonTerminator() {
    TerminatorTokenMatcher m = TerminatorTokenMatcher.semiColonTerminatorMatcher();
    tokenMatchers.add(m);
    return m;
  }

  /**
   * Adds the operator token matcher to the token matchers.
   */
  public TokenMatcher addOperatorTokenMatcher() {
    // This is the one instance created in the constructor, so any configuration done on it before
    // or after this call is shared.
    tokenMatchers.add(operatorTokenMatcher);
    return operatorTokenMatcher;
  }

  /**
   * Add token matcher to match symbols eg. =
   * @param symbols list of symbols
   */
  public TokenMatcher addSymbols(String ...symbols) {
    // Each call appends the same shared matcher instance to the list again. All symbols collect in
    // that one matcher, which the list-, bracket- and function-matcher helpers look up.
    tokenMatchers.add(symbolTokenMatcher);
    for(String symbol:symbols) {
      SymbolToken jst = new SymbolToken(symbol);
      symbolTokenMatcher.add(jst);
    }
    return symbolTokenMatcher;
  }
  /**
   * Sets symbols to have implicit multiplication.
   * @param symbols the list of symbols
   */
  public void setImplicitMultiplicationSymbols(String ...symbols) {
    // Each named symbol must already be registered. It is marked so that, when it follows a
    // complete operand, the shunting yard multiplies implicitly; for example, marking "(" lets
    // 2(3) parse as 2*3.
    for(String symbol:symbols) {
      SymbolToken st = getSymbolToken(symbol);
      st.setRhsImpMul(true);
    }
  }

  @Override
  public void init(Jep jep) {
    // Only the matchers and filters already in the lists are initialised here. Anything added
    // after init has not had init(jep) called on it.
    this.jep = jep;
    for(TokenMatcher tm: tokenMatchers)
      tm.init(jep);
    for(TokenFilter tf:filters)
      tf.init(jep);
    for(GrammarMatcher gm: grammarMatchers)
      gm.init(jep);
  }

  @Override
  public Node parse(Reader reader)  throws ParseException {
    // A null token list means there was nothing to scan. A non-empty list that filters down to
    // nothing reaches the null-node check below instead.
    List<Token> tokens = scan(reader);

    if(tokens==null)
      throw new ParseException("Empty input");
    Iterator<Token> it =filter(tokens);
    Node node = parse(it);
    if(node==null)
      throw new ParseException("Empty input");
    return node;
  }

  /**
   * Continues parsing from same reader
   */
  @Override
  public Node continueParse() throws ParseException {
    List<Token> tokens;
    // This reuses the tokenizer from the last restart, so restart or parse(Reader) must have run
    // first; otherwise the tokenizer field is null. A null scan result means the input is
    // exhausted, and this method then returns null.
    while( null != (tokens=scan())) {
      if(tokens.size()==0) {
        continue;
      }
      Iterator<Token> it =filter(tokens);
      // The filters may remove every token, for example on a line holding only white space and
      // comments. Such a statement is skipped rather than parsed as empty input.
      if(it.hasNext()) {
        Node node = parse(it);
        if(node!=null) {
          return node;
        }
      }
    }
    return null;
  }
  
  @Override
  public void restart(Reader r) {
    BufferedReader br=null;
    // An existing BufferedReader is used as is, so it is not wrapped a second time.
    if(r instanceof BufferedReader) {
      br = (BufferedReader)r;
    } else 
      br = new BufferedReader(r);
    // Every restart builds a new tokenizer, so anything still unread from the previous reader is
    // dropped.
    tokenizer = tokenizerFactory.newInstance(this,br);
  }
  /**
   * scans the tokens without parsing - used for test/debug.
   * 
   * @param r the reader to scan
   * @return the scanned tokens
   * @throws ParseException for any parsing error.
   */
  public List<Token> scan(Reader r) throws ParseException {

    restart(r);
    return tokenizer.scan();
  }

  /**
   * This continues with the current tokenizer without restarting it. It needs an earlier call to
   * scan(Reader) or restart.
   */
  public List<Token> scan() throws ParseException {
      return tokenizer.scan();
  }
  
  /**
   * Parses the incoming tokens looking for an expression grammar match
   * with a Grammar Parser.
   */
  public Node parse(Iterator<Token> it) throws ParseException {
    // A fresh grammar parser is built for every parse. The shunting yard keeps its stacks and
    // lookahead as instance state, so one instance must not be shared between parses.
    GrammarParser ofp = grammarParserFactory.newInstance(this);
    Node n = ofp.parse(it);
    return n;
  }

  public Iterator<Token> filter(List<Token> tokens) throws ParseException {
    // Filters are chained in the order they were added. Each one wraps the iterator of the one
    // before, so the first filter sees the raw tokens and the last one feeds the grammar parser.
    Iterator<Token> it = tokens.iterator();
    for(TokenFilter f:filters) {
      it = f.filter(it);
    }
    return it;
  }

  /**
   * Sets the tokenizer factory used to create the tokenizer.
   * @param tf the tokenizer factory
   */
  public void setTokenizerFactory(TokenizerFactory tf) {
    this.tokenizerFactory = tf;
  }
  /**
   * Returns the Token Matchers used.
   * @return Returns the tokenMatchers.
   */
  public List<TokenMatcher> getTokenMatchers() {
    // These getters return the live lists. Changes made through them alter this parser directly.
    return tokenMatchers;
  }
  /**
   * Returns the Token Filters used by the parser
   * @return Returns the filters.
   */
  public List<TokenFilter> getTokenFilters() {
    return filters;
  }
  /**
   * Returns the Matchers used that the Grammar Parser will use to 
   * generate the expression tree.
   * @return Returns the grammarMatchers.
   */
  public List<GrammarMatcher> getGrammarMatchers() {
    return grammarMatchers;
  }
  /**
   * Returns the JepInstance used to configure the parser
   * @return Returns the jep.
   */
  public Jep getJep() {
    return jep;
  }

  /**
   * Returns the Symbol Token Matcher, used if is needs to be configured.
   * @return Symbol Token Matcher
   */
  public SymbolTokenMatcher getSymbolTokenMatcher() {
    return symbolTokenMatcher;
  }

  /**
   * retrieve a symbol token from the Symbol Token Matcher 
   * has the value (name) specified.
   * 
   * @param name name of symbol token
   * @return specified symbol token
   */
  public SymbolToken getSymbolToken(String name)
  { return symbolTokenMatcher.getSymbolToken(name); }

  /**
   * sets the Grammar Parser Factory to generate the Grammar Parser used.
   * Default is Shunting Yard.
   * @param grammarParserFactory the grammar parser factory
   */
  public void setGrammarParserFactory(GrammarParserFactory grammarParserFactory) {
    this.grammarParserFactory = grammarParserFactory;
  }
  
  /**
   * Adds the operator token matcher to the token matchers and returns it.
   */
  public TokenMatcher getOperatorTokenMatcher() {
    tokenMatchers.add(operatorTokenMatcher);
    return operatorTokenMatcher;
  }

  @Override
  public JepComponent getLightWeightInstance() {
    return null;
  }
  /**
   * Returns the grammar parser factory used by this parser.
   * @return the grammar parser factory
   */
  public GrammarParserFactory getGrammarParserFactory() {
    return grammarParserFactory;
  }
  /**
   * Returns the tokenizer factory used by this parser.
   */
  public TokenizerFactory getTokenizerFactory() {
    return tokenizerFactory;
  }

  
}
