/*
 * Holds the full set of MySQL table options for one table model: scalar values as BigDecimal or
 * String, an engine wrapper, a row format, a list of union table names and an open set of option
 * extensions such as the single-value extension classes. Callers fill it through setters and
 * addOptionsExtension, read it through the interface getters, and duplicate it with getCopy, which
 * builds a separate object field by field. Equality and hashing cover every option and the
 * extension set, so two option objects match only when all of these match.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options;

import com.raldaro.toad.dbmodel.api.AbstractModelClause;
import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTableOptions;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTableOptionsExtension;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlRowFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class MySqlTableOptions extends AbstractModelClause implements IMySqlTableOptions {

  private static final long serialVersionUID = -9211240589012851535L;

  private EnumWrapper engine;

  /**
   * Numeric options may be null, meaning the option is unset, and equals treats two nulls as
   * equal.
   */
  private BigDecimal autoIncrement;

  private BigDecimal avgRowLength;

  private String charset;

  private BigDecimal checksum;

  private String collate;

  private String comment;

  private String connection;

  private String dataDirectory;

  private BigDecimal delayKeyWrite;

  private String indexDirectory;

  private String insertMethod;

  private BigDecimal keyBlockSize;

  private BigDecimal maxRow;

  private BigDecimal minRow;

  private String packKeys;

  private String password;

  /**
   * Starts at the DEFAULT row format rather than null, so a fresh object carries DEFAULT until
   * setRowFormat replaces it.
   */
  private MySqlRowFormat rowFormat   = new MySqlRowFormat( MySqlRowFormat.MySqlRowFormatEnum.DEFAULT );

  private String tablespaceName;

  private String tablespaceStorage;

  /**
   * Stays null until setUnions is called, and equality treats null and an empty list as different.
   */
  private List<String> unions;

  /**
   * Membership depends on each extension's equals and hashCode: adding an extension equal to one
   * already held changes nothing, while two instances of the same class with different values are
   * both kept.
   */
  private final Set<IMySqlTableOptionsExtension> extensions = new HashSet<>();

  /**
   * Compares through the getters plus the extension set directly. Unlike the extension classes
   * there is no canEqual step, and being final keeps subclasses from changing the rule.
   */
  @Override
  public final boolean equals( final Object o ) {
    if ( !( o instanceof MySqlTableOptions ) ) {
      return false;
    }
    final MySqlTableOptions that = ( MySqlTableOptions ) o;
    return Objects.equals( this.getEngine(), that.getEngine() ) && Objects.equals( this.getAutoIncrement(), that.getAutoIncrement() )
        && Objects.equals( this.getAvgRowLength(), that.getAvgRowLength() ) && Objects.equals( this.getCharset(), that.getCharset() )
        && Objects.equals( this.getChecksum(), that.getChecksum() ) && Objects.equals( this.getCollate(), that.getCollate() )
        && Objects.equals( this.getComment(), that.getComment() ) && Objects.equals( this.getConnection(), that.getConnection() )
        && Objects.equals( this.getDataDirectory(), that.getDataDirectory() )
        && Objects.equals( this.getDelayKeyWrite(), that.getDelayKeyWrite() )
        && Objects.equals( this.getIndexDirectory(), that.getIndexDirectory() )
        && Objects.equals( this.getInsertMethod(), that.getInsertMethod() )
        && Objects.equals( this.getKeyBlockSize(), that.getKeyBlockSize() ) && Objects.equals( this.getMaxRow(), that.getMaxRow() )
        && Objects.equals( this.getMinRow(), that.getMinRow() ) && Objects.equals( this.getPackKeys(), that.getPackKeys() )
        && Objects.equals( this.getPassword(), that.getPassword() ) && Objects.equals( this.getRowFormat(), that.getRowFormat() )
        && Objects.equals( this.getTablespaceName(), that.getTablespaceName() )
        && Objects.equals( this.getTablespaceStorage(), that.getTablespaceStorage() )
        && Objects.equals( this.getUnions(), that.getUnions() ) && Objects.equals( this.extensions, that.extensions );
  }

  /**
   * Hashes the same fields that equals compares, so equal objects give equal hash codes.
   */
  @Override
  public final int hashCode() {
    return Objects.hash( this.getEngine(), this.getAutoIncrement(), this.getAvgRowLength(), this.getCharset(), this.getChecksum(), this.getCollate(),
        this.getComment(), this.getConnection(), this.getDataDirectory(), this.getDelayKeyWrite(), this.getIndexDirectory(), this.getInsertMethod(),
        this.getKeyBlockSize(), this.getMaxRow(), this.getMinRow(), this.getPackKeys(), this.getPassword(), this.getRowFormat(),
        this.getTablespaceName(), this.getTablespaceStorage(), this.getUnions(), this.extensions );
  }

  /**
   * Builds an independent copy by visiting each field and setting it on a new object only when it
   * is non-null. Skipped fields keep the new object's initial values, which for rowFormat means
   * DEFAULT instead of null.
   */
  @Override
  public IMySqlTableOptions getCopy() {
    final MySqlTableOptions options = new MySqlTableOptions();
    // Numeric options are rebuilt from longValue(), giving a scale-zero BigDecimal of the integral
    // value; for example, 4096 becomes new BigDecimal(4096L).
    Optional.ofNullable( this.autoIncrement ).ifPresent( value -> options.setAutoIncrement( new BigDecimal( value.longValue() ) ) );
    Optional.ofNullable( this.avgRowLength ).ifPresent( value -> options.setAvgRowLength( new BigDecimal( value.longValue() ) ) );
    Optional.ofNullable( this.checksum ).ifPresent( value -> options.setChecksum( new BigDecimal( value.longValue() ) ) );
    Optional.ofNullable( this.delayKeyWrite ).ifPresent( value -> options.setDelayKeyWrite( new BigDecimal( value.longValue() ) ) );
    Optional.ofNullable( this.keyBlockSize ).ifPresent( value -> options.setKeyBlockSize( new BigDecimal( value.longValue() ) ) );
    Optional.ofNullable( this.maxRow ).ifPresent( value -> options.setMaxRow( new BigDecimal( value.longValue() ) ) );
    Optional.ofNullable( this.minRow ).ifPresent( value -> options.setMinRow( new BigDecimal( value.longValue() ) ) );
    // Strings are duplicated with new String, giving distinct but equal instances.
    Optional.ofNullable( this.charset ).ifPresent( value -> options.setCharset( new String( value ) ) );
    Optional.ofNullable( this.collate ).ifPresent( value -> options.setCollate( new String( value ) ) );
    Optional.ofNullable( this.comment ).ifPresent( value -> options.setComment( new String( value ) ) );
    Optional.ofNullable( this.connection ).ifPresent( value -> options.setConnection( new String( value ) ) );
    Optional.ofNullable( this.dataDirectory ).ifPresent( value -> options.setDataDirectory( new String( value ) ) );
    Optional.ofNullable( this.indexDirectory ).ifPresent( value -> options.setIndexDirectory( new String( value ) ) );
    Optional.ofNullable( this.insertMethod ).ifPresent( value -> options.setInsertMethod( new String( value ) ) );
    Optional.ofNullable( this.packKeys ).ifPresent( value -> options.setPackKeys( new String( value ) ) );
    Optional.ofNullable( this.password ).ifPresent( value -> options.setPassword( new String( value ) ) );
    Optional.ofNullable( this.tablespaceName ).ifPresent( value -> options.setTablespaceName( new String( value ) ) );
    Optional.ofNullable( this.tablespaceStorage ).ifPresent( value -> options.setTablespaceStorage( new String( value ) ) );
    // The engine wrapper is passed by reference, so original and copy share the same EnumWrapper
    // object.
    Optional.ofNullable( this.engine ).ifPresent( value -> options.setEngine( value ) );
    // Row format and each extension are duplicated through their own getCopy methods.
    Optional.ofNullable( this.rowFormat ).ifPresent( value -> options.setRowFormat( value.getCopy() ) );
    // The unions list is a new ArrayList, but its String elements are the same references.
    Optional.ofNullable( this.unions ).ifPresent( value -> options.setUnions( new ArrayList<>( value ) ) );
    // Goes through addOptionsExtension, so the copy's set is rebuilt under the same equality
    // rules.
    this.extensions.forEach( value -> options.addOptionsExtension( value.getCopy() ) );
    return options;
  }

  @Override
  public BigDecimal getAutoIncrement() {
    return this.autoIncrement;
  }

  public void setAutoIncrement( final BigDecimal autoIncrement ) {
    this.autoIncrement = autoIncrement;
  }

  @Override
  public BigDecimal getAvgRowLength() {
    return this.avgRowLength;
  }

  public void setAvgRowLength( final BigDecimal avgRowLength ) {
    this.avgRowLength = avgRowLength;
  }

  @Override
  public String getCharset() {
    return this.charset;
  }

  public void setCharset( final String charset ) {
    this.charset = charset;
  }

  @Override
  public BigDecimal getChecksum() {
    return this.checksum;
  }

  public void setChecksum( final BigDecimal checksum ) {
    this.checksum = checksum;
  }

  @Override
  public String getCollate() {
    return this.collate;
  }

  public void setCollate( final String collate ) {
    this.collate = collate;
  }

  @Override
  public String getComment() {
    return this.comment;
  }

  @Override
  public void setComment( final String comment ) {
    this.comment = comment;
  }

  @Override
  public String getConnection() {
    return this.connection;
  }

  public void setConnection( final String connection ) {
    this.connection = connection;
  }

  @Override
  public String getDataDirectory() {
    return this.dataDirectory;
  }

  public void setDataDirectory( final String dataDirectory ) {
    this.dataDirectory = dataDirectory;
  }

  @Override
  public BigDecimal getDelayKeyWrite() {
    return this.delayKeyWrite;
  }

  public void setDelayKeyWrite( final BigDecimal delayKeyWrite ) {
    this.delayKeyWrite = delayKeyWrite;
  }

  @Override
  public String getIndexDirectory() {
    return this.indexDirectory;
  }

  public void setIndexDirectory( final String indexDirectory ) {
    this.indexDirectory = indexDirectory;
  }

  @Override
  public String getInsertMethod() {
    return this.insertMethod;
  }

  public void setInsertMethod( final String insertMethod ) {
    this.insertMethod = insertMethod;
  }

  @Override
  public BigDecimal getKeyBlockSize() {
    return this.keyBlockSize;
  }

  public void setKeyBlockSize( final BigDecimal keyBlockSize ) {
    this.keyBlockSize = keyBlockSize;
  }

  @Override
  public BigDecimal getMaxRow() {
    return this.maxRow;
  }

  public void setMaxRow( final BigDecimal maxRow ) {
    this.maxRow = maxRow;
  }

  @Override
  public BigDecimal getMinRow() {
    return this.minRow;
  }

  public void setMinRow( final BigDecimal minRow ) {
    this.minRow = minRow;
  }

  @Override
  public String getPackKeys() {
    return this.packKeys;
  }

  public void setPackKeys( final String packKeys ) {
    this.packKeys = packKeys;
  }

  @Override
  public String getPassword() {
    return this.password;
  }

  public void setPassword( final String password ) {
    this.password = password;
  }

  @Override
  public MySqlRowFormat getRowFormat() {
    return this.rowFormat;
  }

  public void setRowFormat( final MySqlRowFormat rowFormat ) {
    // Accepts null, which replaces the DEFAULT row format.
    this.rowFormat = rowFormat;
  }

  @Override
  public String getTablespaceName() {
    return this.tablespaceName;
  }

  public void setTablespaceName( final String tablespaceName ) {
    this.tablespaceName = tablespaceName;
  }

  @Override
  public String getTablespaceStorage() {
    return this.tablespaceStorage;
  }

  public void setTablespaceStorage( final String tablespaceStorage ) {
    this.tablespaceStorage = tablespaceStorage;
  }

  @Override
  public List<String> getUnions() {
    // Returns the stored list itself, not a copy, so changes a caller makes show in this object
    // and in its equals and hashCode.
    return this.unions;
  }

  public void setUnions( final List<String> unions ) {
    this.unions = unions;
  }

  @Override
  public void addOptionsExtension( final IMySqlTableOptionsExtension extension ) {
    // Adding a second extension of a class already present but with a different value keeps both;
    // call removeOptionsExtension first to replace one.
    this.extensions.add( extension );
  }

  @Override
  public void removeOptionsExtension( Class<? extends IMySqlTableOptionsExtension> clazz ) {
    // Collects the matches into a separate set before removeAll, so the set is not modified while
    // its own stream is still running. isAssignableFrom matches clazz and any subclass, so passing
    // IMySqlTableOptionsExtension itself removes every extension.
    Set<IMySqlTableOptionsExtension> collect = this.extensions.stream().filter( e -> clazz.isAssignableFrom( e.getClass() ) )
        .collect( Collectors.toSet() );
    this.extensions.removeAll( collect );
  }

  @Override
  public IMySqlTableOptionsExtension getOptionsExtension( Class<? extends IMySqlTableOptionsExtension> clazz ) {
    // Returns the first match in HashSet iteration order, or null when none matches. If several
    // extensions of the class are held, which one comes back is not fixed.
    return this.extensions.stream().filter( e -> clazz.isAssignableFrom( e.getClass() ) ).findFirst().orElse( null );
  }

  @Override
  public EnumWrapper getEngine() {
    return this.engine;
  }

  public void setEngine( final EnumWrapper engine ) {
    this.engine = engine;
  }

}
