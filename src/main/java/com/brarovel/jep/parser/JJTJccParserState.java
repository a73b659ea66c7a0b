package com.brarovel.jep.parser;

import java.util.ArrayList;
import java.util.List;

/* First we have the state variables. */

/**
 * Maintains the state during the building of a JCCTree by OpenNodeScope and
 * CloseNodeScope
 */
public class JJTJccParserState {
	/**
	 * Stores of nodes in this scope
	 */
	private List<Node> nodes = new ArrayList<Node>();

	/**
	 * For each call into the parser we store the current marks
	 */
	private List<Integer> marks = new ArrayList<Integer>();

	/**
	 * stores the current number of nodes active in this scope.
	 */
	private int sp = 0; // number of nodes on stack

	/**
	 * is the mark for this scope
	 */
	private int mk = 0; // current mark

	/**
	 * true if a node has been created
	 */
	private boolean node_created;

	/**
	 * Removes the node from the tree - does not close the scope
	 * 
	 * @param node
	 */
	public void clearNodeScope(Node node) {
		// All nodes pushed since the scope opened are discarded before the previous mark is
		// restored.
		while (sp > mk) {
			popNode(); // discard the nodes
		}
		mk = marks.remove(marks.size() - 1); // return to marker
	}

	/**
	 * Closes a multiple group of nodes. The top arity nodes are stored as
	 * children of this node, This is typically used when only some children
	 * should be given the parent 
	 * 
	 * @param node
	 *            newly created node to be inserted
	 * @param arity
	 *            number of the children to go into this node
	 */
	public void closeNodeScope(Node node, int arity) {
		// The scope's mark is restored before popping, so popNode does not move mk again while
		// children are taken.
		mk = marks.remove(marks.size() - 1);

		// Children are popped from the top of the stack, last child first, and each is added at
		// its own index so the source order is kept; for example with arity 3 the top node goes to
		// index 2.
		while (arity-- > 0) {
			Node c = popNode();
			c.jjtSetParent(node);
			node.jjtAddChild(c, arity);
		}
		node.jjtClose();
		pushNode(node);
		node_created = true;
	}

	/**
	 * Closes a multiple group of nodes. All nodes in the current scope are
	 * stored as children of this node.
	 * 
	 * @param node
	 *            newly created node to be inserted
	 * @param condition
	 *            if true node is closed if false the scope of the node is
	 *            cleared.
	 */
	public void closeNodeScope(Node node, boolean condition) {
		if (condition) {
			// The arity must be read before the mark is restored, because restoring the mark
			// changes sp - mk.
			int a = nodeArity();
			mk = marks.remove(marks.size() - 1);
			while (a-- > 0) {
				Node c = popNode();
				c.jjtSetParent(node);
				node.jjtAddChild(c, a);
			}
			node.jjtClose();
			pushNode(node);
			node_created = true;
		} else {
			// On a false condition the children stay on the stack and become part of the enclosing
			// scope.
			mk = marks.remove(marks.size() - 1);
			node_created = false;
		}
	}

	/**
	 * Returns the number of children on the stack in the current node scope.
	 * 
	 * @return nodeArity
	 */
	public int nodeArity() {
		return sp - mk;
	}

	/**
	 * Determines whether the current node was actually closed and pushed. This
	 * should only be called in the final user action of a node scope.
	 */
	public boolean nodeCreated() {
		return node_created;
	}

	/**
	 * Creates a new scope and notes the old one
	 * 
	 * @param node
	 *            The node that is created
	 */
	public void openNodeScope(Node node) {
		marks.add(mk);
		// The new scope starts at the current stack height, so nodeArity counts only the nodes
		// pushed after this point.
		mk = sp;
		node.jjtOpen();
	}

	/**
	 * returns the node on the top of the stack, and remove it from the stack.
	 * 
	 * @return the removed node
	 */
	public Node popNode() {
		// Popping below the current mark means the enclosing scope is being consumed, so that
		// scope's mark is restored.
		if (--sp < mk) {
			mk = marks.remove(marks.size() - 1);
		}
		return nodes.remove(nodes.size() - 1);
	}

	/**
	 * Give the node on top of the stack without removing it.
	 * 
	 * @return the top node
	 */
	public Node peekNode() {
		return nodes.get(nodes.size() - 1);
	}

	/**
	 * Adds a new node to the stack
	 * 
	 * @param n
	 */
	public void pushNode(Node n) {
		nodes.add(n);
		sp++;
	}

	/**
	 * Resets this object
	 */
	public void reset() {
		// node_created is not reset here, so it keeps its last value until the next scope closes.
		nodes.clear();
		marks.clear();
		sp = 0;
		mk = 0;
	}

	/**
	 * returns the bottom root node of the tree - should only be called once
	 * parsing is complete.
	 * 
	 * @return the root node
	 */
	public Node rootNode() {
		// The first node pushed is the tree's root, which holds only when the stack is reduced to
		// one node at the end of parsing; an empty stack throws here.
		return nodes.get(0);
	}
}
