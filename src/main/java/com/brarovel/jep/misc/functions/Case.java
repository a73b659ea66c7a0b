/*
 * Implements a switch-case. The first argument is compared with each candidate in turn, and the
 * result paired with the first match is returned, else a trailing default. eval works on arguments
 * that are already evaluated, while the callback evaluate evaluates children one at a time, so
 * later candidates and unchosen results are never computed.
 */
package com.brarovel.jep.misc.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.NaryFunction;
import com.brarovel.jep.parser.Node;

/**
 * Switch-case statement case(val, v1, r1, v2, r2, ..., default).
 *
 */
public class Case extends NaryFunction implements CallbackEvaluationI, CallbackEvaluationI.Runnable {
  private static final long serialVersionUID = 330L;

  public Case() {
  }

  @Override
  public boolean checkNumberOfParameters(int n) {
    // At least a switch value, one candidate and one result are required.
    return (n>=3);
  }

  @Override
  public Object eval(Object[] args) throws EvaluationException {
    final int nparas = args.length;
    final Object swVal = args[0];
    int i =1;
    // Candidates sit at odd indices; stopping before nparas-1 keeps i+1 inside the array.
    while (i < nparas-1) {
    	if(swVal.equals(args[i]))
    		return args[i+1];
    	i += 2;
    }
    // An odd count means there is no default: case(x,1,"a",2,"b") has five arguments, and adding a
    // sixth makes that sixth the default.
    if (nparas%2 != 0)
    	throw new EvaluationException("Case: no arguments match "+swVal);
    
    // if nparas is even, last argument is default
    return args[nparas-1];
  }


  @Override
  public Object evaluate(Node node, Evaluator evaluator) throws EvaluationException {
    final int nparas = node.jjtGetNumChildren();
    final Object swVal = evaluator.eval(node.jjtGetChild(0));
    int i =1;
    while(i<nparas-1){
      Node n = node.jjtGetChild(i);
      Object cval = evaluator.eval(n); 
      // Matching uses equals, so values of different boxed types, such as Double and Integer,
      // never match even when numerically equal.
      if(swVal.equals(cval))
        return evaluator.eval(node.jjtGetChild(i+1));
      i += 2;
    }
    if (nparas%2 != 0)
    	throw new EvaluationException("Case: no arguments match "+swVal);
    // if nparas is even, last argument is default
    return evaluator.eval(node.jjtGetChild(nparas-1));
  }

}
