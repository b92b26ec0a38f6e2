/*
 * Describes one parsed chunk: its statements, expression tree, tokens and complex aliases, which
 * collectInformation fills from a native chunk and a complex-token parser. CategoryMap groups
 * values under string keys and keeps the keys in insertion order.
 */
package com.raldaro.toad.qp5;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.ICategory;
import com.raldaro.toad.qp5.impl.ComplexTokensParser;
import com.raldaro.toad.qp5.impl.FlatTokenContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.TreeSet;

import qp5j.Chunk;

public interface IChunkInfo extends IParseInfo, IRelatedTokensContainer {
  
  <T extends Object> CategoryMap<T> getCategoryMap(final IStatement statement,
                                                   final Category category);
  
  ChunkType getChunkType();
  
  PositionSortedSet<FlatTokenContainer> getComplexAliases();
  
  ExpressionTreeNode getExpressions();
  
  boolean hasCategoryWithText(final ICategory cat, String... texts);
  
  IStatement getStatement(final int position);
  
  TreeSet<IStatement> getStatements();
  
  void addComplexAlias(FlatTokenContainer alias);
  
  void addStatement(IStatement statement);
  
  IToken addToken(final IToken t);
  
  void collectInformation(final Chunk chunk,
                          final ComplexTokensParser parser);
  
  void makeComplexTokens();
  
  /**
   * Multimap keyed by text. put and putAll append to an existing list instead of replacing it, so
   * duplicate values are kept.
   */
  class CategoryMap<T extends Object> extends LinkedHashMap<String, Collection<T>> {
    
    private static final long serialVersionUID = 1L;
    
    public void put(final String key,
                    final T value) {
      // The first value for a key creates a new list. For example, put("a", 1) then put("a", 2)
      // leaves "a" mapped to [1, 2].
      if (containsKey(key)) {
        get(key).add(value);
      } else {
        final ArrayList<T> list = new ArrayList<T>();
        list.add(value);
        put(key, list);
      }
    }
    
    public void putAll(final CategoryMap<T> categoryMap) {
      for (final String key : categoryMap.keySet()) {
        if (containsKey(key)) {
          get(key).addAll(categoryMap.get(key));
        } else {
          // Copies the other map's values into a new list instead of sharing that map's list, so
          // later appends here leave categoryMap unchanged.
          final ArrayList<T> list = new ArrayList<T>();
          list.addAll(categoryMap.get(key));
          put(key, list);
        }
      }
    }
  }
  
}
