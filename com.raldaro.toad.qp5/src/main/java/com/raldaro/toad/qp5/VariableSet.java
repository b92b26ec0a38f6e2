package com.raldaro.toad.qp5;

import java.util.TreeSet;

/**
 * Declaration tokens visible at one place, one per name (case-insensitive): the token added first
 * stays, so declarations of an inner scope, added before those of the enclosing ones, hide them.
 */
public class VariableSet extends TreeSet<IToken> {
  
  private static final long serialVersionUID = 1L;
  
  public VariableSet() {
    // Only the text decides equality, so TreeSet.add drops a later token of the same name; a null
    // text throws.
    super((t1, t2) -> String.CASE_INSENSITIVE_ORDER.compare(t1.getText(), t2.getText()));
  }
}
