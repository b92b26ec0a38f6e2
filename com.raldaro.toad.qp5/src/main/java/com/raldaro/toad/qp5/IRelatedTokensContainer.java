/*
 * Token container that returns the tokens related under a given category as a sorted set.
 */
package com.raldaro.toad.qp5;

import com.raldaro.toad.model.Category;

import java.util.TreeSet;

public interface IRelatedTokensContainer extends ITokenContainer {
  
  TreeSet<IToken> getRelatedTokens(final Category category);
}
