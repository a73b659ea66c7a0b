/*
 * Walks an expression tree and rebuilds it bottom-up. Constant and variable nodes come back
 * unchanged. Operator and function nodes come back either as they were or as new nodes from the
 * node factory when their children changed. visitNode dispatches on the concrete node class, the
 * typed visit methods recurse through visitChildren, and copyChildrenIfNeeded decides whether to
 * rebuild. The factory and tables come from the Jep passed to the constructor or to init, so one
 * of these must run before a rebuild happens. Subclasses override single visit methods to change
 * part of a tree while the rest stays shared with the input.
 */
package com.brarovel.jep.walkers;

import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.JepException;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.ParserVisitor;
import com.brarovel.jep.VariableTable;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

/**
 * This class defines visit methods for each AST node type
 * and recurses over the nodes children.
 * It makes writing classes which walk the parse tree easier.
 *
 * <p>The class also provides methods to allow other classes to work on 
 * all the nodes in a tree and to make ready to use expression traversal
 * and creation.
 */
public class DoNothingVisitor implements ParserVisitor, JepComponent {

  private static final long serialVersionUID = 340L;

  /**
   * Set by myInit together with the four table fields below; all of them stay null after the
   * default constructor until init runs.
   */
  protected Jep jep;

  protected FunctionTable ft;
  protected NodeFactory nf;
  protected OperatorTableI ot;
  protected VariableTable vt;

  /**
   *  Default constructor.
   */
  public DoNothingVisitor() {
  }

  /**
   * Construct a visitor attached to a <code>Jep</code> object. 
   * @param jep
   */
  public DoNothingVisitor(Jep jep) {
    myInit(jep);
  }

  /**
   * Initialise the visitor. Obtains refs to the
   * {@link Jep} object's component objects.
   * @param jep
   */
  private void myInit(Jep jep) {
    this.jep = jep;
    // The references are read once, so if the Jep later holds a different table this visitor keeps
    // the old one until init runs again.
    ft = jep.getFunctionTable();
    nf = jep.getNodeFactory();
    ot = jep.getOperatorTable();
    vt = jep.getVariableTable();
  }

  /**
   * Check that the children the same as the old children.
   * If children the same, then return the original node
   * otherwise builds a new one with the new children.
   *
   * <p> Implemented using NodeFactory.
   * 
   * @param node the original node
   * @param children a list of children to attach to the node
   * @return a node with the given children.
   * @throws JepException
   */
  protected Node copyChildrenIfNeeded(Node node, Node children[]) throws JepException {
    // Children are compared by reference, not with equals, so a child rebuilt with equal content
    // still forces a new node. For a+b, if visiting b returns b itself, a+b comes back unchanged;
    // if it returns a new node, a fresh + node is built around a and the new child.
    int nchil = node.jjtGetNumChildren();
    // A differing child count always leads to a rebuild, which is how ExpressionConsolidator's
    // merged argument lists get into the result.
    if (nchil == children.length) {
      //arrays same length
      // check if every child is exactly the same
      boolean matches = true;
      for (int i = 0; i < nchil; i++) {
        Node ch1 = node.jjtGetChild(i);
        Node ch2 = children[i];
        if (ch1 != ch2) {
          matches = false;
        }
      }
      if (matches) {
        //children are the same so return exiting node
        return node;
      }
    }

    // Only operator and function nodes reach here, since constants and variables are returned by
    // their own visit methods; anything that is not an ASTOpNode is cast to ASTFunNode. The
    // operator node is rebuilt from its operator alone, while for a function the old node itself
    // is handed to the factory.
    if (node instanceof ASTOpNode) {
      ASTOpNode op = (ASTOpNode) node;
      return nf.buildOperatorNode(op.getOperator(), children);
    } else {
      ASTFunNode fn = (ASTFunNode) node;
      return nf.buildFunctionNode(fn, children);
    }
  }

  public FunctionTable getFunctionTable() {
    return ft;
  }

  @Override
  public JepComponent getLightWeightInstance() {
    // Returns this same instance, so a caller asking for a light-weight copy shares this visitor's
    // fields and Jep tables.
    return this;
  }

  public NodeFactory getNodeFactory() {
    return nf;
  }

  public OperatorTableI getOperatorTable() {
    return ot;
  }

  public VariableTable getVariableTable() {
    return vt;
  }

  @Override
  public void init(Jep jep) {
    myInit(jep);
  }

  public Node visit(Node node) throws JepException {
    // Starts the walk with null as the data argument, which the default visit methods pass along
    // but never read.
    Node result = (Node) visitNode(node, null);
    return result;
  }

  @Override
  public Object visit(ASTConstant node, Object data) throws JepException {
    // Leaves are returned as they are, so the old and new trees share them.
    return node;
  }

  @Override
  public Object visit(ASTFunNode node, Object data) throws JepException {
    Node children[] = visitChildren(node, data);
    return copyChildrenIfNeeded(node, children);
  }

  @Override
  public Object visit(ASTOpNode node, Object data) throws JepException {
    Node children[] = visitChildren(node, data);
    return copyChildrenIfNeeded(node, children);
  }

  @Override
  public Object visit(ASTVarNode node, Object data) throws JepException {
    return node;
  }

  /**
   * Visits the children of a node and returns the results as an array.
   * @param node the node to extract the children of
   * @param data
   * @return array of the visited children
   * @throws JepException
   */
  protected Node[] visitChildren(Node node, Object data) throws JepException {
    int n = node.jjtGetNumChildren();
    // Results are stored in child order, so index i of the array replaces child i of the node in
    // copyChildrenIfNeeded.
    Node children[] = new Node[n];
    //Recurse though the children
    for (int i = 0; i < n; i++) {
      children[i] = visitNode(node.jjtGetChild(i), data);
    }

    return children;
  }

  public Node visitNode(Node node, Object data) throws JepException {
    Object result;
    if (node instanceof ASTConstant) {
      result = visit((ASTConstant) node, data);
    } else if (node instanceof ASTVarNode) {
      result = visit((ASTVarNode) node, data);
    } else if (node instanceof ASTOpNode) {
      result = visit((ASTOpNode) node, data);
    } else if (node instanceof ASTFunNode) {
      result = visit((ASTFunNode) node, data);
    } else {
      // Any other Node subclass stops the whole walk with an exception rather than being passed
      // through unchanged.
      throw new JepException("Illegal node type encountered " + node.getClass().getName());
    }
    return (Node) result;
  }

}
