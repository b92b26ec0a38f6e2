/*
 * Positioned, categorized unit of parsed text with child units and offset lookup. It also exposes
 * a terminator span by offset, size and end offset.
 */
package com.raldaro.toad.qp5;

import com.raldaro.toad.model.Category;

import java.util.Set;

public interface IParseUnit extends ITextInfo, ICategorized {
  
  Set<IParseUnit> getChildren();
  
  int getExtSize();
  
  IPositionInfo getInfo(final int offset);
  
  String getSourceText();
  
  boolean touched(final int offset);
  
  public int getTerminatorOffset();
  
  public int getTerminatorSize();
  
  public int getTerminatorEndOffset();
  
  @Override
  public Category getCategory();
}
