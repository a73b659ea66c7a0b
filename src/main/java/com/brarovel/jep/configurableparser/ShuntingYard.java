/*
 * Builds an expression tree from a token stream with a modified shunting-yard algorithm: operators
 * wait on an operator stack, and operands and finished sub-trees wait on a node stack. parse wraps
 * the tokens in a two-token lookahead and calls parseSubExpression, which pushes a sentinel and
 * runs expression. expression alternates prefixSuffix (one operand with its prefix and suffix
 * operators) with binary, ternary or implicit-multiplication operators. pushOp pops and builds
 * nodes while compareOps says the stacked operator binds first. Grammar matchers are tried before
 * the built-in operand rules and receive this parser, so they can read the lookahead or parse
 * nested sub-expressions.
 */
package com.brarovel.jep.configurableparser;

import com.brarovel.jep.Jep;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.Operator;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.matchers.GrammarException;
import com.brarovel.jep.configurableparser.matchers.GrammarMatcher;
import com.brarovel.jep.configurableparser.tokens.NumberToken;
import com.brarovel.jep.configurableparser.tokens.OperatorToken;
import com.brarovel.jep.configurableparser.tokens.StringToken;
import com.brarovel.jep.configurableparser.tokens.Token;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.Node;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Contains methods to generate an AST from a list of tokens.
 * It is implemented using a Shunting Yard algorithm modified to construct
 * the nodes of the AST
 */
public class ShuntingYard  implements GrammarParser {

  protected static final boolean DUMP=false;

  /**
   * Simple Grammar Parser Factory
   *
   */
  public static class ShuntingYardGrammarParserFactory implements GrammarParserFactory,Serializable {
    private static final long serialVersionUID = 340L;

    @Override
    public GrammarParser newInstance(ConfigurableParser p) {
      // A new parser, with empty stacks, is made per call; p.getJep() must be non-null because the
      // constructor reads its node factory and operator table.
      return new ShuntingYard(p.getJep(),p.getGrammarMatchers());
    }
  }

  /** Sentinel operator used to put markers on the Operator stack */
  protected static final Operator sentinel=new Operator("Sentinel",null,0);
  /**
   * Its precedence is overwritten by every constructor call, because the field is static and
   * shared.
   */
  protected static final Operator implicitMul = new Operator("ImplicitMul",null,6);
  
  /** Operator stack used by shunting yard algorithm */
  protected Stack<Operator> ops=new Stack<Operator>();
  /** Stack of the nodes built so far */
  protected Stack<Node> nodes=new Stack<Node>();
  /** The node factory for constructing Nodes. */
  protected NodeFactory nodeFactory;
  protected Jep jep;

  /** Input iterator */
  protected Lookahead2Iterator<Token> lookahead;
  /** The matchers used to construct the grammar */
  protected List<GrammarMatcher> matchers;

  public ShuntingYard(Jep jep, List<GrammarMatcher> matchers) {
    super();
    this.nodeFactory=jep.getNodeFactory();
    this.jep=jep;
    this.matchers=matchers;
    // Matches implicit multiplication to the precedence of the table's multiply operator, so
    // "2x+1" groups as (2x)+1 just like "2*x+1".
    implicitMul.setPrecedence(jep.getOperatorTable().getMultiply().getPrecedence());
  }

  /**
   * Determines whether the lhs operator should be applied
   * before the rhs operator is pushed.
   * @param lhs the lhs operator
   * @param rhs the rhs tokenOperator
   * @return true if the lhs operator is applied before the rhs operator
   */
  protected boolean compareOps(Operator lhs,Operator rhs) {

    // ternary operators are special
    
    if(lhs.isTernary() && rhs.isTernary()) {
      // Two ternary parts pop each other only when both are right-hand parts; otherwise the first
      // part stays stacked until its right-hand part arrives.
      return lhs instanceof TernaryOperator.RhsTernaryOperator && rhs instanceof TernaryOperator.RhsTernaryOperator;
    }
    
    // the sentinel is the end point
    if(lhs==sentinel) return false;
    // The sentinel is never popped here, so operators from an enclosing expression stay out of
    // reach of a nested parseSubExpression.
    if(rhs==sentinel) return true;

    // a prefix operator following a binary operator
    // does not cause the binary operator to be applied
    if(rhs.isPrefix() && lhs.isBinary() ) {
      // Keeps the binary operator stacked in input such as "2*-3", so the negation is applied to 3
      // first.
      return false;
    }

    // if lhs has higher precedence then compute lhs op
    if(lhs.getPrecedence()<rhs.getPrecedence())
      return true;
    // A smaller precedence number binds tighter here; for equal numbers, a left-binding operator
    // is applied first, so "a-b-c" becomes (a-b)-c.
    if(lhs.getPrecedence()==rhs.getPrecedence()) {
      if(lhs.isLeftBinding())
        return true;
      else
        return false;
    }
    return false;
  }
  
  protected void dumpState(String where) {
    System.out.println(where 
        +"\t"+lookahead.peekNext()
        +"\t"+lookahead.nextnext());
    System.out.println("Nodes: "+nodes.toString());
    System.out.print("Ops: [");
    for(Operator op:ops) {
      System.out.print(op.getName()+" ");
    }
    System.out.println("]");
    System.out.println();
  }

  /**
   * 
   * EXPRESSION: PRESUFFIX ([BOP] EXPRESSION )* 
   * 
   * @throws ParseException
   */
  protected void expression() throws ParseException {

    boolean done = false;
    while(!done) {
      // Leaves exactly one operand node on the node stack, with its prefix and suffix operators
      // stacked.
      prefixSuffix();
      Token binary = lookahead.peekNext();
      if(binary==null) {
        break;
      }
      
      Operator op=null;
      if(binary.isBinary()) {
        op = ((OperatorToken)binary).getBinaryOp();
      } else if(binary.isTernary()) {
        op = ((OperatorToken)binary).getTernaryOp();
      } else if(binary.isImplicitMulRhs()) {
        if(jep.getImplicitMul()) {
          op=implicitMul;
          // The token is not consumed because it begins the next operand, as in "2x", where x is
          // read by the next prefixSuffix.
          pushOp(op,binary);
          continue;
        } else {
          throw new ParseException("Implicit multiplication not enabled");
        }
      } else {
        // Any other token, such as a closing bracket, ends this expression and is left for the
        // caller or a grammar matcher.
        break;
      }
      pushOp(op,binary);
      lookahead.consume();

    }
    
    // pop the rest of the operators, 
    // expect to be back down to sentinel
    Operator top = ops.peek();
    // Drains every operator pushed since this expression's sentinel, leaving one finished node.
    while(!sentinel.equals(top)) {
      popOp();
      top = ops.peek();
    }

  }

  public Lookahead2Iterator<Token> getIterator() {
    return lookahead;
  }
  
  @Override
  public Node parse(Iterator<Token> it) throws ParseException {
    // Returns null on empty input, which ConfigurableParser reports as "Empty input".
    if(!it.hasNext()) return null;
    this.lookahead = new Lookahead2Iterator<Token>(it);
    
    Node topNode;
    try{
      topNode = this.parseSubExpression();
    } catch(ParseException e) {
      // Only exceptions whose column is not negative get the position of the current lookahead
      // token.
      if(e.getColumnNumber()>=0 && lookahead.peekNext()!=null) {
        e.setPosition(lookahead.peekNext().getLineNumber(),lookahead.peekNext().getColumnNumber());
      }
      throw e;
    }
    if(lookahead.peekNext()!=null) {
      String debugstr = lookahead.peekNext().toString();
      if(lookahead.nextnext()!=null) debugstr+=", "+lookahead.nextnext();
      throw new ParseException("Tokens still remaining after parse completed "+debugstr,lookahead.peekNext().getLineNumber(),lookahead.peekNext().getColumnNumber());      
    }
    
    if(!nodes.empty()) {
      // parseSubExpression has already popped the result, so any node still stacked here is an
      // operand with no operator joining it.
      throw new ParseException("Only one node should be of stack after parsing, it has "+nodes.size());
    }
    return topNode;
  }
  
  
  
  @Override
  public Node parseSubExpression() throws ParseException {

    ops.push(sentinel);
    
    expression();
    
    Operator top = ops.pop();
    if(!sentinel.equals(top)) {
      throw new ParseException("Top of operator stack should be a sentinel it is "+top.toString());
    }

    Node res = nodes.pop();
    return res;
  }

  protected void popOp() throws ParseException {
    ASTOpNode n;
    Operator op = ops.pop();

    // Built with the table's multiply operator, so implicit and explicit products give the same
    // node type.
    if(op==implicitMul) {
      Node rhs = nodes.pop();
      Node lhs = nodes.pop();
      n = nodeFactory.buildOperatorNode(jep.getOperatorTable().getMultiply(),lhs,rhs);
    } else if(op.isBinary()) {
      Node rhs = nodes.pop();
      Node lhs = nodes.pop();
      n = nodeFactory.buildOperatorNode(op,lhs,rhs);
    } else if(op.isUnary()) {
      Node s = nodes.pop();
      n = nodeFactory.buildOperatorNode(op,s);
    } else if(op.isTernary() && op instanceof TernaryOperator.RhsTernaryOperator) {
      // The right-hand ternary part is on top; the left-hand part under it must be the operator
      // that owns it, and the three operands are popped in reverse order.
      Operator firstOp = ops.pop();
      if(!((TernaryOperator)firstOp).getRhsOperator().equals(op))
        throw new ParseException("Next operator should have been matching ternary op. ");
      Node rhs = nodes.pop();
      Node mhs = nodes.pop();
      Node lhs = nodes.pop();
      n = nodeFactory.buildOperatorNode(firstOp, new Node[]{lhs,mhs,rhs});
    } else {
      throw new ParseException("Node on stack should be unary or binary");
    }

    nodes.push(n);
  }

  protected void prefix() throws ParseException {    
    // Matchers are tried in list order, and the first that returns a node wins, so earlier
    // matchers take priority over the identifier, number and string rules below.
    for(GrammarMatcher gm:matchers) {
      Node node = gm.match(lookahead, this);
      if(node!=null) {
        nodes.push(node);
        return;
      }
    }
    
    Node node;
    Token token = lookahead.peekNext();
    if(token==null) {
      throw new ParseException("Unexpected end of input");
    }
    if(token.isIdentifier()) {
      lookahead.consume();    
      node = nodeFactory.buildVariableNodeCheckUndeclared(token.getSource());
      nodes.push(node);
    } else if (token.isNumber()) {
      lookahead.consume();
      node = nodeFactory.buildConstantNode(((NumberToken)token).getValue());
      nodes.push(node);
    } else if(token.isString()) {
      lookahead.consume();
      node = nodeFactory.buildConstantNode(((StringToken)token).getCompleteString());
      nodes.push(node);
    } else {

      if(token.isPrefix()) {
        Operator op = ((OperatorToken)token).getPrefixOp();
        pushOp(op,token);
        lookahead.consume();
        // Parses the operand at once; the prefix operator stays stacked until a later pushOp or
        // the final drain pops it.
        prefixSuffix();
      }
      else
        throw new GrammarException("Unexpected token ",token);
    }
  }



  /*
   * PREFIXSUFFIX:= PREFIX ( [SUFFIX] )*
   *  
   */
  protected void prefixSuffix() throws ParseException {
    prefix();
    while(true) {
      Token suffix = lookahead.peekNext();
      if(suffix==null)
      {
        break;
      }
      // Suffix operators such as "x!" are pushed one after another, and each push may first pop
      // tighter operators.
      if(!suffix.isSuffix()) {
        break;
      }
      Operator so = ((OperatorToken)suffix).getSuffixOp();
      pushOp(so,suffix);
      lookahead.consume();
    }
  }
  
  protected void pushOp(Operator op, Token tk) throws ParseException {
    // The sentinel at the bottom of each sub-expression stops this loop, since compareOps returns
    // false for it.
    while(compareOps(ops.peek(),op)) {
      popOp();
    }
    ops.push(op);
  }

  @Override
  public void setIterator(Lookahead2Iterator<Token> it) {
    // Lets a caller swap the token source used by prefix and expression.
    this.lookahead =it;
  }


}
