/*
 * Carries one stats sample pages table option as an immutable string, and copy, equality and
 * hashing all use that single value.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options;

import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTableOptionsExtension;

import java.util.Objects;

public class MySqlStatsSamplePagesExtension implements IMySqlTableOptionsExtension {

  private static final long serialVersionUID = 5650133998390059048L;

  private final String statsSamplePages;

  public MySqlStatsSamplePagesExtension( String statsSamplePages ) {
    this.statsSamplePages = statsSamplePages;
  }

  public String getStatsSamplePages() {
    return this.statsSamplePages;
  }

  @Override
  public MySqlStatsSamplePagesExtension getCopy() {
    // Returns a new object holding the same String reference; since the field is final and String
    // is immutable, the copy cannot drift from the original and stays equal to it.
    return new MySqlStatsSamplePagesExtension( this.getStatsSamplePages() );
  }

  @Override
  public final boolean equals( final Object o ) {
    return o instanceof MySqlStatsSamplePagesExtension
        && ( ( MySqlStatsSamplePagesExtension ) o ).canEqual( this )
        && Objects.equals( this.statsSamplePages, ( ( MySqlStatsSamplePagesExtension ) o ).statsSamplePages );
  }

  @Override
  public final int hashCode() {
    return Objects.hash( this.statsSamplePages );
  }

  public boolean canEqual( final Object other ) {
    return other instanceof MySqlStatsSamplePagesExtension;
  }

}
