/*
 * Holds an expression as a flat list of elements in postfix order, built by walking a parsed tree,
 * so children always come before the operator or function that takes them. writeExternal writes
 * each element as a one-byte tag plus its payload and ends with END; readExternal reads tags back
 * into the same element kinds until END. toNode replays the list on a stack against a given Jep:
 * each element pushes one node, and operators and functions first pop their arguments, so a
 * well-formed list leaves exactly the root. Operators and functions are stored by name and looked
 * up again in that Jep's tables when rebuilding.
 */
package com.brarovel.jep.walkers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.standard.Complex;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Represents a expression in post-fix order
 */
public class SerializableExpression extends PostfixTreeWalker implements Externalizable {

  private static final long serialVersionUID = 300L;
  
  /**
   * Tag bytes written before each element's payload; END marks the end of the list and is never
   * used as an element tag.
   */
  private static final byte END = -1;
  private static final byte VAR = 1;
  private static final byte FUN = 2;
  private static final byte OP = 3;
  private static final byte BOOLEAN = 4;
  private static final byte BYTE = 5;
  private static final byte CHAR = 6;
  private static final byte SHORT = 7;
  private static final byte INT = 8;
  private static final byte LONG = 9;
  private static final byte FLOAT = 10;
  private static final byte DOUBLE = 11;
  private static final byte STRING = 12;
  private static final byte COMPLEX = 13;
  private static final byte OBJECT = 14; // this is written as an object
  
  /**
   * Postfix element list, filled by the walk in the constructor or by readExternal, and read by
   * toNode, writeExternal and iterator.
   */
  private final List<Element> list = new ArrayList<Element>();
  
  /**
   * Constructs an empty expression, used when deserialising.
   */
  public SerializableExpression() {
  }
  
  /**
   * Constructs a SerializableExpression from a parsed expression.
   * @param node the expression
   * @throws JepException
   */
  public SerializableExpression(Node node) throws JepException {
    // The walk calls the visit methods below in postfix order, appending one element per node.
    walk(node);
  }
  
  /**
   * Returns an iterator over all {@link Element}s of this expression. 
   */
  public Iterator<Element> iterator() {
    // Callers can read but not change the list through this iterator; remove throws
    // UnsupportedOperationException.
    return Collections.unmodifiableList(list).iterator();
  }
  
  /* (non-Javadoc)
   * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
   */
  @Override
  public final void readExternal(ObjectInput oi) throws IOException, ClassNotFoundException {
    while(true) {
      byte b = oi.readByte();
      // Each case reads its payload in the order the matching write method wrote it. An Operator
      // element, for example, is its tag, then its name through writeUTF, then its argument count
      // as an int.
      switch(b) {
        case END:
          return;
        case OP:
          String opName = oi.readUTF();
          int nargs = oi.readInt();
          // Operator and Function here are the nested element classes, which keep only the name
          // and the argument count.
          list.add(new Operator(opName, nargs));
          break;
        case FUN:
          String funName = oi.readUTF();
          int fargs = oi.readInt();
          list.add(new Function(funName, fargs));
          break;
        case VAR:
          String varName = oi.readUTF();
          list.add(new Variable(varName));
          break;
        case COMPLEX:
          double re = oi.readDouble();
          double im = oi.readDouble();
          // The real part is read before the imaginary part, matching the order Constant.write
          // uses.
          list.add(new Constant(new Complex(re, im)));
          break;
        case BOOLEAN:
          list.add(new Constant(oi.readBoolean()));
          break;
        case BYTE:
          list.add(new Constant(oi.readByte()));
          break;
        case CHAR:
          list.add(new Constant(oi.readChar()));
          break;
        case SHORT:
          list.add(new Constant(oi.readShort()));
          break;
        case INT:
          list.add(new Constant(oi.readInt()));
          break;
        case LONG:
          list.add(new Constant(oi.readLong()));
          break;
        case FLOAT:
          list.add(new Constant(oi.readFloat()));
          break;
        case DOUBLE:
          list.add(new Constant(oi.readDouble()));
          break;
        case STRING:
          list.add(new Constant(oi.readUTF()));
          break;
        case OBJECT:
          list.add(new Constant(oi.readObject()));
          break;
      }
    }
  }
  
  
  /**
   * Convert the expression into a Node.
   * @param jep the Jep object to use
   * @return the Node
   * @throws JepException
   */
  public final Node toNode(Jep jep) throws JepException {
    Stack<Node> stack = new Stack<Node>();
    // For [Variable a, Variable b, Variable c, Operator for * with 2, Operator for + with 2], the
    // stack grows to a,b,c. The first operator pops c and b into one node, and the second pops
    // that node and a, leaving a single root.
    for(Element e: list) {
      e.extract(stack, jep);
    }
    // An empty list leaves 0 nodes, and a list with unconsumed values leaves more than 1; both are
    // rejected.
    if(stack.size()!=1)
      throw new JepException("Stack corrupted size"+stack.size());
    return stack.pop();
  }
  
  @Override
  public String toString() {
    return list.toString();
  }
  
  @Override
  protected void visit(ASTConstant node, int nargs, int depth)
      throws JepException {
    // nargs is not stored for constants and variables, since their extract takes nothing from the
    // stack.
    list.add(new Constant(node.getValue()));
  }

  @Override
  protected void visit(ASTFunNode node, int nargs, int depth)
      throws JepException {
    // nargs is the child count supplied by the walker, which toNode later pops back off the stack.
    list.add(new Function(node.getName(), nargs));
  }

  @Override
  protected void visit(ASTOpNode node, int nargs, int depth)
      throws JepException {
    list.add(new Operator(node.getName(), nargs));
  }

  @Override
  protected void visit(ASTVarNode node, int nargs, int depth)
      throws JepException {
    list.add(new Variable(node.getName()));
  }

  
  /* (non-Javadoc)
   * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
   */
  @Override
  public final void writeExternal(ObjectOutput oo) throws IOException {
    for(Element e: list)
      e.write(oo);
    // END closes the stream so readExternal knows where the list stops.
    oo.writeByte(END);
  }
  
  public static interface Element {
    void extract(Stack<Node> stack, Jep jep) throws ParseException;
    void write(ObjectOutput oo) throws IOException;
  }

  public static class Variable implements Element {
  	
  	String name;
  	
  	Variable(String name) {
  		this.name = name;
  	}
  	
    @Override
    public void extract(Stack<Node> stack, Jep jep) throws ParseException {
      // The variable is rebuilt from its stored name through the node factory of the Jep passed to
      // toNode.
      stack.push(jep.getNodeFactory().buildVariableNodeCheckUndeclared(name));
    }
    
    /**
     * @return the variable name
     */
    public String getName() {
      return name;
    }
    @Override
    public String toString() {
      return "Variable: "+name;
    }
    
    @Override
    public void write(ObjectOutput oo) throws IOException {
      oo.writeByte(VAR);
      oo.writeUTF(name);
    }
  }
  
  public static class Function implements Element {
    String name;
    int nargs;
    
    Function(String name, int nargs) {
      this.name = name;
      this.nargs = nargs;
    }
    
    @Override
    public void extract(Stack<Node> stack, Jep jep) throws ParseException {
      Node args[] = new Node[nargs];
      // Arguments are popped last-first into the array, so args[0] holds the earliest pushed node
      // and the original child order is restored.
      for(int i=nargs-1; i>=0; --i)
        args[i] = stack.pop();
      stack.push(jep.getNodeFactory().buildFunctionNode(name, jep.getFunctionTable().getFunction(name), args));
    }

    /**
     * @return the name of the function
     */
    public String getName() {
      return name;
    }
    /**
     * @return the number of arguments of the function
     */
    public int getNargs() {
      return nargs;
    }
    @Override
    public String toString() {
      return "Function: "+name+"("+nargs+")";
    }

    @Override
    public void write(ObjectOutput oo) throws IOException {
      oo.writeByte(FUN);
      oo.writeUTF(name);
      oo.writeInt(nargs);
    }
  }
  
  public static class Operator implements Element {
    String name;
    int nargs;
    
    Operator(String name, int nargs) {
      this.name = name;
      this.nargs = nargs;
    }
    
    @Override
    public void extract(Stack<Node> stack, Jep jep) throws ParseException {
      Node args[] = new Node[nargs];
      for(int i=nargs-1; i>=0; --i)
        args[i] = stack.pop();
      // The operator is looked up by its stored name with getOperatorsByName and built around the
      // popped arguments.
      stack.push(jep.getNodeFactory().buildOperatorNode(jep.getOperatorTable().getOperatorsByName(name), args));
    }
    /**
     * @return the operator name
     */
    public String getName() {
      return name;
    }
    /**
     * @return the number of arguments
     */
    public int getNargs() {
      return nargs;
    }
    
    @Override
    public String toString() {
      return "Operator: "+name+"("+nargs+")";
    }

    @Override
    public void write(ObjectOutput oo) throws IOException {
      oo.writeByte(OP);
      oo.writeUTF(name);
      oo.writeInt(nargs);
    }
  }
  
  public static class Constant implements Element {
    Object value;
    
    Constant(Object c) {
      value = c;
    }

    @Override
    public void extract(Stack<Node> stack, Jep jep) throws ParseException {
      stack.push(jep.getNodeFactory().buildConstantNode(value));
    }
    
    /**
     * @return the constant value.
     */
    public Object getValue() {
      return value;
    }
    
    @Override
    public String toString() {
      return "Constant: "+value;
    }

    @Override
    public void write(ObjectOutput o) throws IOException {
      // The tests run in a fixed order and the first match picks the tag; Complex and String get
      // their own encodings. Any other value falls to writeObject, which on an ObjectOutputStream
      // requires it to be Serializable.
      if(value instanceof Double) {
        o.writeByte(DOUBLE);
        o.writeDouble((Double)value);
      }
      else if(value instanceof Boolean) {
        o.writeByte(BOOLEAN);
        o.writeBoolean((Boolean)value);
      }
      else if(value instanceof Byte) {
        o.writeByte(BYTE);
        o.writeByte((Byte)value);
      }
      else if(value instanceof Character) {
        o.writeByte(CHAR);
        o.writeChar((Character)value);
      }
      else if(value instanceof Short) {
        o.writeByte(SHORT);
        o.writeShort((Short)value);
      }
      else if(value instanceof Integer) {
        o.writeByte(INT);
        o.writeInt((Integer)value);
      }
      else if(value instanceof Long) {
        o.writeByte(LONG);
        o.writeLong((Long)value);
      }
      else if(value instanceof Float) {
        o.writeByte(FLOAT);
        o.writeFloat((Float)value);
      }
      else if(value instanceof Complex) {
        o.writeByte(COMPLEX);
        Complex c = (Complex)value;
        o.writeDouble(c.re());
        o.writeDouble(c.im());
      }
      else if(value instanceof String) {
        o.writeByte(STRING);
        o.writeUTF((String)value);
      }
      else {
        o.writeByte(OBJECT);
        o.writeObject(value);
      }
    }
  }

}
