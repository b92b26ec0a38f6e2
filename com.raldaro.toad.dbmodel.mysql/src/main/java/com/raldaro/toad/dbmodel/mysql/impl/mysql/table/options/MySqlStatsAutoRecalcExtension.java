/*
 * Carries one stats auto-recalc table option as an immutable string, and getCopy, equals and
 * hashCode all depend on that one value.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options;

import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTableOptionsExtension;

import java.util.Objects;

public class MySqlStatsAutoRecalcExtension implements IMySqlTableOptionsExtension {

  private static final long serialVersionUID = 5086625427878273238L;

  private final String statsAutoRecalc;

  public MySqlStatsAutoRecalcExtension( String statsAutoRecalc ) {
    this.statsAutoRecalc = statsAutoRecalc;
  }

  public String getStatsAutoRecalc() {
    return this.statsAutoRecalc;
  }

  @Override
  public MySqlStatsAutoRecalcExtension getCopy() {
    return new MySqlStatsAutoRecalcExtension( this.getStatsAutoRecalc() );
  }

  @Override
  public final boolean equals( final Object o ) {
    return o instanceof MySqlStatsAutoRecalcExtension
        && ( ( MySqlStatsAutoRecalcExtension ) o ).canEqual( this )
        && Objects.equals( this.statsAutoRecalc, ( ( MySqlStatsAutoRecalcExtension ) o ).statsAutoRecalc );
  }

  @Override
  public final int hashCode() {
    return Objects.hash( this.statsAutoRecalc );
  }

  /**
   * Accepts any instance of this class or a subclass. Because equals calls this on the other
   * object, a subclass that overrides it can refuse to be equal to a base instance.
   */
  public boolean canEqual( final Object other ) {
    return other instanceof MySqlStatsAutoRecalcExtension;
  }

}
