/*
 * Visits every node of an expression tree parent-first without recursion, passing each node its
 * child count and its depth, with the root at 0 and its direct children at 1. A stack of NodeIndex
 * cursors holds the nodes whose children are still being handed out. Leaves are visited but never
 * pushed.
 */
package com.brarovel.jep.walkers;

import com.brarovel.jep.JepException;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

import java.util.Stack;

/**
 * Walks the abstract syntax tree pre-fix.
 * Derived classes override the visit methods as required.
 */
public abstract class PrefixTreeWalker {

	static class NodeIndex {
		//Class that represents the position in the count but also references the
		//node.  We use this in an array to represent our current position in 
		//a tree traversal.
		
		Node n;
		int pos;
		int max;

		public NodeIndex(Node n) {
			this.n = n;
			pos = -1;
			max = n.jjtGetNumChildren();
		}

		public Node getNext() {
			pos++;
			if(pos >= max) return null;
			return n.jjtGetChild(pos);
		}
		
		@Override
		public String toString() {
			return n.toString()+"\t"+max+"\t"+pos;
		}
	}
	
	Stack<NodeIndex> s;
	
	int depth;

	public PrefixTreeWalker() {
		s=new Stack<PrefixTreeWalker.NodeIndex>();
	}
	
	protected abstract void visit(ASTConstant node, int nargs, int depth) throws JepException;
	protected abstract void visit(ASTFunNode node, int nargs, int depth) throws JepException;
	protected abstract void visit(ASTOpNode node, int nargs, int depth) throws JepException;
	protected abstract void visit(ASTVarNode node, int nargs, int depth) throws JepException;

	private void visit(Node n, int nargs, int depth) throws JepException {
		if(n instanceof ASTConstant) {
			visit((ASTConstant)n, nargs, depth);
		} else if(n instanceof ASTVarNode) {
			visit((ASTVarNode)n, nargs, depth);
		} else if(n instanceof ASTOpNode) {
			visit((ASTOpNode) n, nargs, depth);
		} else if(n instanceof ASTFunNode) {
			visit((ASTFunNode) n, nargs, depth);
		} else {
			throw new JepException("Illegal type of node "+n.getClass().getName());
		}		
	}

	public void walk(Node n) throws JepException {
		s.clear();
		// The root is visited before the loop because the loop only visits nodes it takes from a
		// cursor.
		visit(n, n.jjtGetNumChildren(), 0);
		depth = 1;
		s.push(new NodeIndex(n));
		while(s.isEmpty()==false) {
			NodeIndex i = s.peek();
			// For a+b*c the visits are + (nargs 2, depth 0), a (0, 1), * (2, 1), b (0, 2), c (0,
			// 2).
			Node n2 = i.getNext();
			if(n2 != null) {
				int nch = n2.jjtGetNumChildren();
				visit(n2, nch, depth);
				if(nch > 0) {
					depth++;
					s.push(new NodeIndex(n2));
				}
			} else {
				// An exhausted cursor is dropped and depth falls back to its parent's level; once
				// the root's cursor goes, the stack is empty and depth is 0.
				depth--;
				s.pop();
			}
		}
	}

}
