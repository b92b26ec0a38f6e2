/*
 * Carries one stats-persistent table option as an immutable string, and copying, equality and
 * hashing all rest on that value only.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options;

import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTableOptionsExtension;

import java.util.Objects;

public class MySqlStatsPersistentExtension implements IMySqlTableOptionsExtension {

  private static final long serialVersionUID = 3783550422755808530L;

  private final String statsPersistent;

  public MySqlStatsPersistentExtension( String statsPersistent ) {
    this.statsPersistent = statsPersistent;
  }

  public String getStatsPersistent() {
    return this.statsPersistent;
  }

  @Override
  public MySqlStatsPersistentExtension getCopy() {
    return new MySqlStatsPersistentExtension( this.getStatsPersistent() );
  }

  @Override
  public final boolean equals( final Object o ) {
    return o instanceof MySqlStatsPersistentExtension
        && ( ( MySqlStatsPersistentExtension ) o ).canEqual( this )
        && Objects.equals( this.statsPersistent, ( ( MySqlStatsPersistentExtension ) o ).statsPersistent );
  }

  @Override
  public final int hashCode() {
    // Uses only statsPersistent, matching equals, so two instances with the same value (both null
    // included) hash alike and collapse to one entry in a table options extension set.
    return Objects.hash( this.statsPersistent );
  }

  public boolean canEqual( final Object other ) {
    return other instanceof MySqlStatsPersistentExtension;
  }

}
