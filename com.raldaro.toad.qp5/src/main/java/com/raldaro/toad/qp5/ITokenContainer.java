/*
 * Positioned text that holds sorted token sets, with lookups by category, text and offset and
 * navigation to neighbouring tokens. Lookups are split between all tokens and the tokens the
 * container owns, and bind variables and model tokens come back as their own collections.
 */
package com.raldaro.toad.qp5;

import com.raldaro.toad.model.Category;

import java.util.Collection;
import java.util.TreeSet;

public interface ITokenContainer extends ITextInfo {
  
  Collection<IToken> getBindVariables();
  
  Collection<IToken> getBindVariables(final boolean owned);
  
  boolean contains(IToken token);
  
  boolean isOwner(IToken token);
  
  Collection<IToken> getModelTokens();
  
  IToken getNextToken(IToken token);
  
  IToken getPreviousModelToken(IToken token);
  
  IToken getPreviousToken(IToken token);
  
  IToken getPreviousOwnedToken(IToken eToken);
  
  IToken getTokenAt(final int offset);
  
  TreeSet<IToken> getTokens(final boolean owned);
  
  IToken getPreviousToken(final int offset,
                          final Category... categories);
  
  <T> IChunkInfo.CategoryMap<T> getOwnedCategoryMap(final Category cat_summary);
  
  /**
   * Looks up an object by category and string key. The Object return type leaves the cast to the
   * caller.
   */
  Object getCategorizedObject(final Category cat_statement,
                              final String key);
  
  TreeSet<IToken> getTokens(final Category cat);
  
  /**
   * The varargs form accepts several categories in one call.
   */
  TreeSet<IToken> getTokens(final Category... cats);
  
  TreeSet<IToken> getOwnedTokens(final Category cat);
  
  Collection<String> getStrings(final Category cat);
  
  boolean hasToken(final String text,
                   final Category cat);
  
  IToken getToken(final String text,
                  final Category cat);
  
  IToken getOwnedToken(final String text,
                       final Category cat);
  
  TreeSet<IToken> getOwnedTokens();
  
  TreeSet<IToken> getTokens();
  
  TreeSet<IToken> getRawTokens();
}
