/*
 * Applies a wrapped binary command to the current value of the left operand and the right operand,
 * then stores the result back into the left operand. evaluate runs both children, passes the two
 * values through the stack field to fun.run, and writes the single result into a variable node's
 * variable or through a function node's LValueI command. Any other left side raises an error.
 */
package com.brarovel.jep.misc.javaops;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.LValueI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

import java.util.Stack;

/**
 * Implements the assignment variants of standard binary operators
 * such as +=, -=, /= and so on.
 *
 */
public class OpEquals extends PostfixMathCommand implements CallbackEvaluationI {
    private static final long serialVersionUID = 300L;
    /**
     * Scratch stack that is cleared and reused on every evaluate call.
     */
    Stack<Object> stack = new Stack<>();
    PostfixMathCommandI fun;

    public OpEquals(PostfixMathCommandI fun) {
        super(2);
        this.fun = fun;
    }

    @Override
    public Object evaluate(Node node, Evaluator eval) throws EvaluationException {
        if(node.jjtGetNumChildren()!=2)
            throw new EvaluationException("Assignment operator must have 2 operators.");

        // The right side is evaluated before the left. For x += 2 with x = 3, the stack holds [3,
        // 2], fun yields 5, and x is set to 5.
        Object rhs = eval.eval( node.jjtGetChild(1));
        Node lhsNode = node.jjtGetChild(0);
        // get the left hand value
        Object lhs = eval.eval(node.jjtGetChild(0));

        stack.clear();
        stack.push(lhs);
        stack.push(rhs);
        // fun is told it receives two arguments before run, so it pops exactly these two values.
        fun.setCurNumberOfParameters(2);
        fun.run(stack);

        // The command must leave exactly one result on the stack.
        if (stack.size() != 1)
            throw new EvaluationException("Stack error");
        Object res = stack.pop();

        if (lhsNode instanceof ASTVarNode) {
            ((ASTVarNode) lhsNode).getVar().setValue(res); //success
            return res;
        }
        
        // check if the left hand side is an LValueI
        if (lhsNode instanceof ASTFunNode) {
            ASTFunNode lhsFun = (ASTFunNode)lhsNode;
            if (lhsFun.getPFMC() instanceof LValueI) {
                LValueI lval = (LValueI) lhsFun.getPFMC();
                lval.set(eval, lhsNode, res);
                return res;
            }
        }
        
        throw new EvaluationException("Assignment should have a variable or LValue for the lhs.");
    }

    /**
     *  Not used
     */
    @Override
    public void run(Stack<Object> stack) throws EvaluationException {
        // Evaluation always goes through evaluate, so a direct run is an error.
        throw new EvaluationException("Assign: run methods should not have been called");
    }

}
