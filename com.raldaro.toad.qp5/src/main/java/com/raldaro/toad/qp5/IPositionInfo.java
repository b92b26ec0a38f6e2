/*
 * Text span with an offset, size and end offset, ordered through compareTo, with containment tests
 * against offsets and other spans, including containsLeft and containsRight variants.
 */
package com.raldaro.toad.qp5;

public interface IPositionInfo extends Comparable<IPositionInfo> {
  
  boolean contains(final int offset);
  
  boolean contains(final IPositionInfo info);
  
  boolean containsLeft(final int offset);
  
  boolean containsRight(final int offset);
  
  @Override
  int compareTo(final IPositionInfo o);
  
  int getEndOffset();
  
  int getOffset();
  
  int getSize();
  
  boolean isContainer(final IPositionInfo info);
  
  boolean isInside(final int position);
}
