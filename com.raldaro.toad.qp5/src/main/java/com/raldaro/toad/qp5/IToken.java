/*
 * Single categorized token with text and a position. It can be matched against text, categories,
 * other tokens or word streams, and it reports keyword, punctuation, dot and comma flags and
 * offers attribute lookup by key.
 */
package com.raldaro.toad.qp5;

import com.raldaro.toad.model.Category;

import java.util.stream.Stream;

public interface IToken extends ICategorizedTextInfo {
  
  /**
   * Shared string constants; ATTR_VALUE and ATTR_TYPE fit the string key that getAttribute takes.
   */
  public final static String ATTR_VALUE = "value";
  public final static String ATTR_TYPE = "type";
  public final static String IDENTIFIER_TYPE_OF = "type-of";
  public final static String IDENTIFIER_MODEL_DEFINITION = "model-definition";
  public final static String DEFINITION_OF = "definition-of";
  public final static String REFERENCES_OF = "references-of";
  public final static String DECLARATION_OF = "declaration-of";
  public final static String SPECIFICATION_OF = "specification-of";
  
  boolean canBeModel();
  
  boolean canBeModel(final boolean checkDescription);
  
  @Override
  Category getCategory();
  
  boolean isDot();
  
  boolean isComma();
  
  boolean isQueryable();
  
  boolean isRenameable();
  
  boolean isSimple();
  
  boolean match(final String text,
                final Category cat);
  
  boolean match(final IToken token);
  
  boolean match(final Stream<String> words);
  
  boolean match(final String word);
  
  boolean startsWith(final String text);
  
  boolean hasCategory(final Category... cats);
  
  <T> T getAttribute(final String key);
  
  /**
   * Along with isPunctuation, gives a quick classification test on this token.
   */
  boolean isKeyword();
  
  boolean isPunctuation();
  
  /**
   * Returns the token's names as an array.
   */
  String[] names();
}
