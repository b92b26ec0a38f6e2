package com.raldaro.toad.qp5;

/**
 * Child units of a parse unit, ordered by start and end position.
 */
public class UnitTreeSet extends PositionSortedSet<IParseUnit> {
  
  /**
   * Adds no members; it only fixes the element type.
   */
  private static final long serialVersionUID = 1L;
}
