/*
 * Evaluates a parsed expression tree to a double by recursion: constants and variables are
 * converted by fromObject, and function nodes first evaluate their children, then dispatch on
 * child count to the narrowest matching real-valued function interface. When none applies,
 * arguments go on a shared stack and the function's run method is used. Callback functions take
 * priority and receive this evaluator itself. evaluate clears the stack first, while eval does
 * not.
 */
package com.brarovel.jep.reals;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Stack;

/**
 * This class provides a quick way of evaluating expressions with real values.
 * 
 * Constants and variables must have numeric or boolean values.
 */
public class RealEvaluator implements Evaluator {

  private static final long serialVersionUID = 300;

  /**
   * Numbers widen through doubleValue and Booleans map true to 1.0 and false to 0.0; null or any
   * other type throws, so a String such as "3" is rejected rather than parsed.
   */
  static double fromObject(Object r) throws EvaluationException {
    if (r == null)
      throw new EvaluationException("Null value encountered");
    if (r instanceof Number) {
      Number n = (Number) r;
      return n.doubleValue();
    }
    if (r instanceof Boolean) {
      Boolean ok = (Boolean) r;
      return ok.booleanValue() ? 1.0 : 0.0;
    }

    throw new EvaluationException("Cannot convert " + r.getClass().getName() + " " + r + " to a double");
  }

  /**
   * Shared by every stack-based call in one evaluation: each call pushes its arguments and pops
   * one result, so nested calls leave earlier entries in place.
   */
  private transient Stack<Object> stack = new Stack<Object>();

  public RealEvaluator() {
  }

  /*
   * Recreates the transient evaluation stack after deserialization.
   */
  private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
    ois.defaultReadObject();
    // The stack is transient, so without this it would be null after deserialization and the stack
    // fallback would fail.
    stack = new Stack<Object>();
  }

  /**
   * Leaves the stack untouched, so values already pushed by an enclosing call survive.
   */
  public Object eval(Node n) throws EvaluationException {
    return visit(n);
  }

  public Object evaluate(Node n) throws EvaluationException {
    // Clearing drops anything left by an earlier evaluation that threw midway.
    stack.clear();
    return visit(n);
  }

  public JepComponent getLightWeightInstance() {
    // A fresh instance has its own stack, so it shares no evaluation state with this one.
    return new RealEvaluator();
  }

  public void init(Jep j) {
  }

  protected double visit(Node n) throws EvaluationException {
    // Any node other than a constant, variable or function node, such as an ASTStart root, is
    // rejected.
    double r;
    if (n instanceof ASTConstant)
      r = visitConstant((ASTConstant) n);
    else if (n instanceof ASTVarNode)
      r = visitVariable((ASTVarNode) n);
    else if (n instanceof ASTFunNode)
      r = visitFunction((ASTFunNode) n);
    else
      throw new EvaluationException("Bad node type");
    return r;
  }

  protected double[] visitChildren(ASTFunNode node) throws EvaluationException {
    double[] children = new double[node.jjtGetNumChildren()];
    for (int i = 0; i < children.length; i++) {
      children[i] = visit(node.jjtGetChild(i));
    }
    return children;
  }

  protected double visitConstant(ASTConstant node) throws EvaluationException {
    Object value = node.getValue();
    return fromObject(value);
  }

  @SuppressWarnings("unchecked")
  protected double visitFunction(ASTFunNode node) throws EvaluationException {
    PostfixMathCommandI f = node.getPFMC();
    if (f == null)
      throw new EvaluationException("PostfixMathCommand for " + node.getName() + " not found");

    // if this can do callback then do that in preference to anything
    // else.
    if (f instanceof CallbackEvaluationI) {
      CallbackEvaluationI cb = (CallbackEvaluationI) f;
      // The callback gets the unevaluated node, so it chooses which children to evaluate; its
      // result is still forced to a double.
      Object result = cb.evaluate(node, this);
      return fromObject(result);
    }

    // Children are always evaluated left to right before the function type is inspected; then a
    // fixed-arity interface is preferred, then RealNaryFunction, then the stack.
    switch (node.jjtGetNumChildren()) {
    case 0:
      if (f instanceof RealNullaryFunction) {
        RealNullaryFunction rf0 = (RealNullaryFunction) f;
        return rf0.evaluate();
      }
      if (f instanceof RealNaryFunction) {
        RealNaryFunction rn = (RealNaryFunction) f;
        return rn.evaluate(new double[0]);
      }
      // default to normal stack
      f.setCurNumberOfParameters(0);
      // The function must leave its result on top of the stack; that value is popped and
      // converted.
      f.run((Stack) stack);
      return fromObject(stack.pop());

    case 1:
      double p0 = visit(node.jjtGetChild(0));
      if (f instanceof RealUnaryFunction) {
        RealUnaryFunction rf1 = (RealUnaryFunction) f;
        return rf1.evaluate(p0);
      }
      if (f instanceof RealNaryFunction) {
        RealNaryFunction rn = (RealNaryFunction) f;
        return rn.evaluate(new double[] { p0 });
      }
      // default to normal stack
      stack.push(new Double(p0));
      f.setCurNumberOfParameters(1);
      f.run((Stack) stack);
      return fromObject(stack.pop());

    case 2:
      double[] p2 = new double[2];
      p2[0] = visit(node.jjtGetChild(0));
      p2[1] = visit(node.jjtGetChild(1));
      if (f instanceof RealBinaryFunction) {
        RealBinaryFunction rf1 = (RealBinaryFunction) f;
        return rf1.evaluate(p2[0], p2[1]);
      }
      if (f instanceof RealNaryFunction) {
        RealNaryFunction rn = (RealNaryFunction) f;
        return rn.evaluate(p2);
      }
      // default to normal stack
      stack.push(p2[0]);
      stack.push(p2[1]);

      f.setCurNumberOfParameters(2);
      f.run(stack);
      return fromObject(stack.pop());

    default:
      // For f(1,2,3) children is {1.0, 2.0, 3.0}, pushed in that order so the last argument ends
      // on top.
      double[] children = visitChildren(node);
      if (f instanceof RealNaryFunction) {
        RealNaryFunction rn = (RealNaryFunction) f;
        return rn.evaluate(children);
      }
      // default to normal stack
      for (int i = 0; i < children.length; i++) {
        stack.push(children[i]);
      }
      f.setCurNumberOfParameters(children.length);
      f.run((Stack) stack);
      return fromObject(stack.pop());
    }
  }

  protected double visitVariable(ASTVarNode node) throws EvaluationException {
    // Null is checked here rather than in fromObject so the message can name the variable.
    Object value = node.getVar().getValue();
    if (value == null)
      throw new EvaluationException("Variable " + node.getName() + " has a null value");
    return fromObject(value);
  }

}
