/*
 * Picks one element of an argument list by a linear scan. calc hands the list to minmax, which
 * keeps a current candidate and replaces it whenever comp.compare favours a later element. The
 * Comparative given at construction decides whether the scan keeps the smaller or the larger
 * value, and an empty list is handled according to zeroLengthErrorBehaviour.
 */
package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;

import java.util.List;

/**
 * Calculates the maximum or minimum of a list of values.  
 * Uses the method from Comparative to compare successive pairs of values.
 * 
 * 
 */
public class MinMax extends ArrayFunctionBase {

  private static final long serialVersionUID = 310L;

  protected Comparative comp;

  public MinMax(Comparative comp) {
    this.comp = comp;
    // -1 lets the function accept any number of arguments.
    this.numberOfParameters = -1;
  }

  public MinMax(boolean min) {
    this.comp = new Comparative(min ? 0 : 1);
  }

  @Override
  protected Object calc(List<Object> args) throws EvaluationException {
    return minmax(args);
  }

  public Comparative getComp() {
    return comp;
  }

  public Object minmax(List<Object> args) throws EvaluationException {
    if (args.size() == 0) {
      // With an empty list, NAN returns NaN at once instead of reaching the scan.
      switch (zeroLengthErrorBehaviour) {
      case EXCEPTION:
        throwAtLeastOneExcep();
        break;
      case NAN:
        return NaN;
      default:
        break;
      }
    }

    Object mm = args.get(0);

    // The scan starts at index 1 because element 0 seeds the candidate, so a one-element list
    // returns that element unchanged. On ties the first occurrence is kept unless compare returns
    // true.
    for (int i=1; i<args.size(); i++) {
      if (comp.compare(args.get(i), mm))
        mm = args.get(i);
    }
    return mm;
  }


}
