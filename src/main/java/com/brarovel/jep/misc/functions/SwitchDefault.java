package com.brarovel.jep.misc.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.NaryFunction;
import com.brarovel.jep.parser.Node;

/**
 * Switch function whose last argument is the default value. 
 *
 */
public class SwitchDefault extends NaryFunction implements CallbackEvaluationI, CallbackEvaluationI.Runnable {
	private static final long serialVersionUID = 330L;

	@Override
	public Object eval(Object[] args) throws EvaluationException {
		int i = asStrictInt(0, args[0]);
		// An index at or past the last position picks the default; a negative index fails on the
		// array access.
		if (i>=curNumberOfParameters-1)
			return args[curNumberOfParameters-1];
		else
			return args[i];
	}

	@Override
	public Object evaluate(Node node, Evaluator evaluator) throws EvaluationException {
		Node n;
		// evaluate the switch value (first arg)
		n = node.jjtGetChild(0);
		Object swVal = evaluator.eval(n);

		int nparas = node.jjtGetNumChildren();
		// A switch value at or past the last position is redirected to the default, so the
		// arguments selected here match eval.
		int v = asStrictInt(0, swVal);

		// return selected final value if index not valid
		if (v>=nparas-1)
			v = nparas-1;

		// Only the selected child is evaluated, so the others run no side effects.
		n = node.jjtGetChild(v);

		return evaluator.eval(n);
	}

}
