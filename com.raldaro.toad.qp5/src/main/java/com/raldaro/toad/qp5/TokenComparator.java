package com.raldaro.toad.qp5;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders tokens by offset, then size, then category id (a null category first), then text; tokens
 * equal in all four are one token.
 */
public class TokenComparator implements Comparator<IToken>, Serializable {
  
  private static final long serialVersionUID = 1L;
  
  @Override
  public int compare(final IToken t1, final IToken t2) {
    int result = Integer.compare(t1.getOffset(), t2.getOffset());
    if (result == 0) {
      result = Integer.compare(t1.getSize(), t2.getSize());
    }
    // Categories are first compared by reference; only different instances reach the null checks
    // and the id comparison.
    if (result == 0 && t1.getCategory() != t2.getCategory()) {
      if (t1.getCategory() == null) {
        return -1;
      }
      if (t2.getCategory() == null) {
        return 1;
      }
      result = Integer.compare(t1.getCategory().getId(), t2.getCategory().getId());
    }
    if (result == 0) {
      // String.valueOf turns a null text into "null", so a null text compares without an
      // exception.
      result = String.valueOf(t1.getText()).compareTo(String.valueOf(t2.getText()));
    }
    return result;
  }
}
