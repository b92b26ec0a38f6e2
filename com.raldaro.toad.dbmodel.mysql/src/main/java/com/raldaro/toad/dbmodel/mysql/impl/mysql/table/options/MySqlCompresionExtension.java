/*
 * Holds one compression table option as an immutable string and bases copying, equality and
 * hashing on that single value.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options;

import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTableOptionsExtension;

import java.util.Objects;

public class MySqlCompresionExtension implements IMySqlTableOptionsExtension {

  private static final long serialVersionUID = -3615690441784614355L;

  private final String compression;

  public MySqlCompresionExtension( String compression ) {
    this.compression = compression;
  }

  public String getCompression() {
    return this.compression;
  }

  @Override
  public MySqlCompresionExtension getCopy() {
    return new MySqlCompresionExtension( this.getCompression() );
  }

  @Override
  public final boolean equals( final Object o ) {
    // Requires an instanceof match and the other object's canEqual to accept this before comparing
    // values. Two instances whose compression is null are equal, since Objects.equals treats two
    // nulls as equal.
    return o instanceof MySqlCompresionExtension
        && ( ( MySqlCompresionExtension ) o ).canEqual( this ) && Objects.equals( this.compression, ( ( MySqlCompresionExtension ) o ).compression );
  }

  @Override
  public final int hashCode() {
    return Objects.hash( this.compression );
  }

  public boolean canEqual( final Object other ) {
    return other instanceof MySqlCompresionExtension;
  }

}
