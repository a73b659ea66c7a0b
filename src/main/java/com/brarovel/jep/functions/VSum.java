/*
 * Adds the elements of a list from left to right, combining each element with the running total
 * through the Add instance held in the field.
 */
package com.brarovel.jep.functions;

import java.util.List;

import com.brarovel.jep.EvaluationException;

/**
 * Vectorized sum
 */
public class VSum extends ArrayFunctionBase {
  private static final long serialVersionUID = 331L;

  protected Add add = new Add();

  public VSum() {
  }

  @Override
  protected Object calc(List<Object> list) throws EvaluationException {
    return sum(list);
  }

  public Object sum(List<Object> list) throws EvaluationException {
    // An empty list leaves v null, so the result is 0.0; a single element such as [5] is returned
    // unchanged without calling add.
    Object v = null;
    for (int i=0;i<list.size();i++) {
      if (i==0)
        v = list.get(i);
      else
        v = add.add(v, list.get(i));
    }
    if (v==null)
      return 0.0;
    else
      return v;
  }
}
