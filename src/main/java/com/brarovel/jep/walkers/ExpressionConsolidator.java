/*
 * Flattens chains of the same operator into one node with many arguments, by default for the
 * operator table's addition and multiplication. For a listed operator, visit first visits the
 * children, so nested chains below are already flat. consolidateChildren then lifts the arguments
 * of any child with the same operator into the parent, and copyChildrenIfNeeded builds the new
 * node. Operators not in the list go to the superclass's visit.
 */
package com.brarovel.jep.walkers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.Operator;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * Consolidates expression trees that feature multiple occurrences
 * of (for example) additive operators.
 * For example <code>a+(b+(c+d))</code> will be consolidated to
 * 4 arguments as <code>a+b+c+d</code>.
 */
public class ExpressionConsolidator extends DeepCopyVisitor {
  
  private static final long serialVersionUID = 340L;
  
  /**
   * Operators to flatten; matching uses contains and equals, so adding one twice changes nothing.
   */
  protected List<Operator> ops;
  
  /**
   * Constructor, consolidates addition and multiplication by default.
   */
  public ExpressionConsolidator(Jep jep) {
    super(jep);
    
    ops = new ArrayList<Operator>();
    ops.add(ot.getAdd());
    ops.add(ot.getMultiply());
  }
  
  /**
   * add an operator to consolidate.
   * @param op the operator to consolidate
   * @return the result of adding to the list of operators
   */
  public boolean add(Operator op) {
    return ops.add(op);
  }
  
  /**
   * Visit the <code>Node</code> representing the top of an
   * expression tree to be consolidated.
   */  
  public Node consolidate(Node node) throws JepException {  
    return (Node)visit(node);
  }
  
  /**
   * Only one level is lifted, which is enough because the children were consolidated first. For
   * a+(b+(c+d)), the inner part first becomes +(b,c,d); the outer children a and +(b,c,d) then
   * become a,b,c,d. A child with a different operator, as b*c in a+b*c, stays whole.
   */
  protected Node[] consolidateChildren(Operator op, Node children[]) {
    List<Node> newch = new ArrayList<Node>();
    for(Node n: children) {
      if(op.equals(n.getOperator())) {
        for(Node cn: n.children()) {
          newch.add(cn);
        }
      }
      else
        newch.add(n);
    }
    return newch.toArray(new Node[newch.size()]);
  }

  /**
   * Returns the list of all the operators 
   * that are consolidated.
   * @return the list of operators
   */
  public List<Operator> getOps() {
	// The live list is returned, so changes made through it alter which operators later visits
	// flatten.
	return ops;
  }
  
  /**
   * {@inheritDoc}
   * 
   * Checks if the operator is in the list of those to consolidate,
   * if so applies consolidation then calls it own methods, otherwise calls super.
   */
  @Override  
  public Object visit(ASTOpNode node, Object data) throws JepException {
    Operator op = node.getOperator();
	  if(ops.contains(op)) {
      Node childNodes[] = visitChildren(node, data);
      Node consChildNodes[] = consolidateChildren(op, childNodes);
      return copyChildrenIfNeeded(node, consChildNodes);
    }
	  else 
	    return super.visit(node, data);
  }
  
  

}
