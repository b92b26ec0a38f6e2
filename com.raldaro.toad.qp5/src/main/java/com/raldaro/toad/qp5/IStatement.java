/*
 * Categorized container whose category narrows to StatementCat, linked to a parent container.
 */
package com.raldaro.toad.qp5;

public interface IStatement extends ICategorizedContainer, IRelatedTokensContainer {
  
  @Override
  StatementCat getCategory();
  
  IRelatedTokensContainer getParent();
}
