package com.brarovel.jep.configurableparser;

import java.util.Iterator;
import java.util.List;

/**
 * Iterator with two levels of lookahead.
 *
 * @param <E> the element type
 */
public class Lookahead2Iterator<E>
{
  E next=null;
  E nextnext=null;
  Iterator<E> source;

  /**
   * creates a lookahead iterator
   * @param source The iterator providing the elements
   */
  public Lookahead2Iterator(Iterator<E> source) {
    super();
    this.source = source;
    // Both lookahead slots are filled at once. With fewer than two elements the missing slots stay
    // null, so null means the end of input. A null element cannot be told apart from the end.
    if(this.source.hasNext()) {
      next=this.source.next();
    }
    if(this.source.hasNext()) {
      nextnext=this.source.next();
    }
  }

  /**
   * creates a lookahead iterator
   * @param source The list providing the elements
   */
  public Lookahead2Iterator(List<E> source) {
    super();
    this.source = source.iterator();
    if(this.source.hasNext()) {
      next=this.source.next();
    }
    if(this.source.hasNext()) {
      nextnext=this.source.next();
    }
  }

  public void consume() {
    // Once input is exhausted, repeated calls keep both slots null.
    next=nextnext;
    if(!source.hasNext()) {
      nextnext=null;
    } else {
      nextnext=source.next();
    }
  }
 
  public E nextnext() {
    return nextnext;
  }

  public E peekNext() {
    return next;
  }

  @Override
  public String toString() {
    return "Lookahead2Iterator next:"+next+" nextnext:"+nextnext;
  }
  
}
