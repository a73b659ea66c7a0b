package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;

/**
 * Average function
 * <DL>
 * <DT>Specification</DT>
 * <DD>
 * <UL>
 * <LI>average([]) = NaN or an exception, depending on zeroLengthErrorBehaviour</LI>
 * <LI>average([x1]) = x1</LI>
 * <LI>average([x1,x2,...,xn]) = (x1+x2+...+xn)/n</LI>
 * </UL>
 * </DL>
 */
public class Average extends ArrayFunctionBase implements RealUnaryFunction {

	private static final long serialVersionUID = 310L;
	protected static Add add = new Add();
	protected static Divide div = new Divide();

	/**
	 * @param list
	 * @return  the average
	 * @throws EvaluationException 
	 */
	public Object average(java.util.List<Object> list) throws EvaluationException {
		// This checks for an empty list before summing. With NULL behaviour there is no return
		// here; control falls through and the null-sum check below throws.
		if(list.size()==0) {
			switch(zeroLengthErrorBehaviour) {
			// throwAtLeastOneExcep is expected to throw, and break is reached only if it returns.
			case EXCEPTION:throwAtLeastOneExcep();break;
			case NAN:return NaN;
			case NULL:
			}
		}
		// The running sum starts from the first element instead of zero, so Add works on
		// non-numeric element types such as Complex.
		Object sum=null;
		for (int i=0; i<list.size(); i++) {
			// zero length list checked earlier
			if (i == 0) {
				sum = list.get(i);
			} else {
				sum = add.add(sum,list.get(i));
			}
		}
		if(sum==null)
			throw new EvaluationException("Can not calculate average of empty array");
		// This divides by the element count; for example, [2,4,9] gives 15/3=5.
		return div.div(sum, list.size());
	}

	@Override
	protected Object calc(java.util.List<Object> list)
	throws EvaluationException {
		return average(list);
	}

	/**
	 * The average of a single real value is that value.
	 */
	public double evaluate(double a) {
		return a;
	}
}
