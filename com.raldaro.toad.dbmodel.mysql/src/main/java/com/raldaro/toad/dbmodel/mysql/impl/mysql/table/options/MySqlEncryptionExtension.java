/*
 * Holds one encryption table option as an immutable string, with copy, equality and hash code all
 * based on that value alone.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options;

import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTableOptionsExtension;

import java.util.Objects;

public class MySqlEncryptionExtension implements IMySqlTableOptionsExtension {

  private static final long serialVersionUID = 4000448809466992397L;

  private final String encryption;

  public MySqlEncryptionExtension( String encryption ) {
    this.encryption = encryption;
  }

  public String getEncryption() {
    return this.encryption;
  }

  @Override
  public MySqlEncryptionExtension getCopy() {
    // The copy shares the same String instance, which is enough because the field is final and
    // strings are immutable.
    return new MySqlEncryptionExtension( this.getEncryption() );
  }

  @Override
  public final boolean equals( final Object o ) {
    // Equality needs the other side's canEqual to accept this as well as a matching encryption
    // value, and null matches null.
    return o instanceof MySqlEncryptionExtension
        && ( ( MySqlEncryptionExtension ) o ).canEqual( this ) && Objects.equals( this.encryption, ( ( MySqlEncryptionExtension ) o ).encryption );
  }

  @Override
  public final int hashCode() {
    return Objects.hash( this.encryption );
  }

  public boolean canEqual( final Object other ) {
    return other instanceof MySqlEncryptionExtension;
  }

}
