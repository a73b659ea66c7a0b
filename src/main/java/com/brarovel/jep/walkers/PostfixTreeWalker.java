/*
 * Visits every node of an expression tree children-first without recursion, keeping an explicit
 * stack of NodeIndex cursors, one per open operator or function node. Each visit receives the
 * node's child count as nargs and its depth, with the root at 1 and its direct children at 2;
 * nargs is 0 for leaves and for nodes whose children are suppressed. walk clears the stack before
 * starting. walkSubEquations instead puts a sentinel below the new root, so a walk started inside
 * another walk stops at its own root and leaves the outer cursors untouched.
 */
package com.brarovel.jep.walkers;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepException;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

import java.util.Stack;

/**
 * Walks the abstract syntax tree post-fix.
 * Derived classes override the visit methods as required.
 */
public abstract class PostfixTreeWalker {

  /**
   * Cursor over one node's children: pos is the index last handed out, starting at -1, and max is
   * the child count read once when the cursor is created.
   */
  static class NodeIndex {
    //Class that represents the position in the count but also references the
    //node.  We use this in an array to represent our current position in 
    //a tree traversal.

    static NodeIndex sentinel = new NodeIndex();
    Node n;
    int pos;
    int max;

    // constructor for the sentinel node
    private NodeIndex() {
    };

    public NodeIndex(Node n) {
      this.n = n;
      pos = -1;
      max = n.jjtGetNumChildren();
    }

    public Node getNext() {
      pos++;
      // Once every child has been handed out, this and every later call return null, which walk2
      // takes as the signal to visit the parent.
      if(pos >= max) return null;
      return n.jjtGetChild(pos);
    }

    @Override
    public String toString() {
      return n.toString() + "\t" + max + "\t" + pos;
    }
  }

  private final Stack<NodeIndex> s = new Stack<PostfixTreeWalker.NodeIndex>();

  private int depth;

  protected abstract void visit(ASTConstant node, int numNodes, int depth) throws JepException;

  protected abstract void visit(ASTFunNode node, int numNodes, int depth) throws JepException;

  protected abstract void visit(ASTOpNode node, int numNodes, int depth) throws JepException;

  protected abstract void visit(ASTVarNode node, int numNodes, int depth) throws JepException;
  
  /**
   * Determines if the visit methods should be called on children
   * nodes, or just the node passed to {@link #walk(Node)} or 
   * {@link #walkSubEquations(Node)}.
   * 
   * If true is returned then any children of this node will be ignored
   * (i.e. {@link #visit(ASTConstant, int, int)}, {@link #visit(ASTFunNode, int, int)},
   * {@link #visit(ASTOpNode, int, int)}, {@link #visit(ASTVarNode, int, int)} will
   * not be called).
   * Only {@link #visit(ASTConstant, int, int)}, {@link #visit(ASTFunNode, int, int)},
   * {@link #visit(ASTOpNode, int, int)}, {@link #visit(ASTVarNode, int, int)}
   * for this node will be called.
   * 
   * @param n
   * @return boolean
   */
  protected boolean supressExaminingChildren(Node n) {
    return false;
  }

  private final void visit(Node n, int nargs, int depth) throws JepException {
    if (n instanceof ASTConstant) {
      visit((ASTConstant) n, nargs, depth);
    } else if (n instanceof ASTVarNode) {
      visit((ASTVarNode) n, nargs, depth);
    } else if (n instanceof ASTOpNode) {
      visit((ASTOpNode) n, nargs, depth);
    } else if (n instanceof ASTFunNode) {
      visit((ASTFunNode) n, nargs, depth);
    } else {
      throw new JepException("Illegal type of node " + n.getClass().getName());
    }
  }

  /**
   * For a+b*c: a is visited at depth 2 and the * node is pushed at depth 2. Then b and c are
   * visited at depth 3, * is visited with nargs 2 at depth 2 and popped, and finally + is visited
   * with nargs 2 at depth 1. The order is a b c * +.
   */
  private void walk2(Node n) throws JepException {
    depth = 1;
    s.push(new NodeIndex(n));
    while (s.isEmpty() == false) {
      NodeIndex i = s.peek();
      // Reached only after the root of a walkSubEquations call has been popped; the loop stops
      // here and leaves the sentinel for the caller to remove.
      if (i == NodeIndex.sentinel) {
        break;
      } else if(supressExaminingChildren(i.n)) {
    	  // A root whose children are suppressed is visited once with nargs 0 at depth 2 and then
    	  // popped, which ends the walk.
    	  visit(i.n, 0, depth+1);
      }
      else {
        Node n2 = i.getNext();
        if (n2 != null) {
          // Leaves and suppressed nodes are visited at once and never pushed, so the stack holds
          // only nodes that still have children to hand out.
          if (n2.jjtGetNumChildren() == 0 || supressExaminingChildren(n2)) {
            visit(n2, 0, depth+1);
            continue;
          } else {
            // continue skips the pop below, so the new cursor is read on the next pass.
            depth++;
            s.push(new NodeIndex(n2));
            continue;
          }
        } else {
          // All children have been visited at this point, so the parent gets its full child count
          // as nargs.
          visit(i.n, i.max, depth);
          depth--;
        }
      }
      s.pop();
    }
  }
  /**
   * Walks the tree
   * 
   * @param n the node to start at
   * @throws JepException
   */
  final protected void walk(Node n) throws JepException {
    s.clear();
    walk2(n);
  }

  /**
   * Walks the tree, keeping track of any subEquations encountered.
   * The visit methods are not called on this nodes.
   * To do this the top node of any subEquation Stack has a 
   * sentinel value added to it before starting.
   * 
   * @param n the node to start at
   * @throws JepException
   */
  final protected void walkSubEquations(Node n) throws JepException {
    // Because walk2 does not clear the stack here, the sentinel stays below the root and halts the
    // loop once the root is done.
    s.push(NodeIndex.sentinel);
    walk2(n);
    NodeIndex i = s.pop();
    if (i != NodeIndex.sentinel) {
      throw new EvaluationException("Expected sentinel on stack");
    }
  }

}
