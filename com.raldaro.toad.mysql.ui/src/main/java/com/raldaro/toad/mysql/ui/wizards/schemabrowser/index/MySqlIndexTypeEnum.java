/*
 * Lists the index algorithms offered for MySQL. Each carries SQL text, which toString returns, and
 * a display label, which getLabel returns. DEFAULT has empty SQL text, so the generator writes no
 * algorithm for it.
 */
package com.raldaro.toad.mysql.ui.wizards.schemabrowser.index;

public enum MySqlIndexTypeEnum {

  DEFAULT("", "Default (B-tree)"),
  BINARY_TREE("btree", "B-tree"),
  HASH("hash", "Hash");

  private final String source;
  private final String label;

  MySqlIndexTypeEnum(final String source, final String label) {
      this.source = source;
      this.label = label;
  }
  
  public String getLabel() {
      return label;
  }
  
  @Override
  public String toString() {
      // toString returns the SQL text and not the label, so the generator can append the constant
      // directly.
      return source;
  }
}
