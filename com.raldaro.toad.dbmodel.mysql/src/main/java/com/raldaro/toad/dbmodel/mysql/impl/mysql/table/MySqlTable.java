/*
 * Models a MySQL table as a named object in a container, holding table options, a partition
 * description, a temporary flag, an ordered column set, constraint and index lists and two
 * property maps. addColumn and removeColumn move other columns' ordinal positions up or down by
 * one as columns come and go. getCopy builds a deep copy by feeding copied columns, constraints
 * and indexes through the same add methods, and equals and hashCode combine the TimeObject state
 * with every field here.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.table;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.TimeObject;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlConstraint;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlPartition;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTableOptions;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlTableOptions;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentSkipListSet;

public class MySqlTable extends TimeObject implements IMySqlTable {

  private static final long serialVersionUID = -7853990440032119695L;
  private IMySqlTableOptions tableOptions;
  private IMySqlPartition partitions;
  private Boolean isTemporary = Boolean.FALSE;
  /**
   * Membership and ordering come from ArrangeableComparator rather than equals, so contains and
   * add treat two columns as the same whenever the comparator returns 0.
   */
  private final SortedSet<IMySqlColumn> columns = new TreeSet<>(new ArrangeableComparator());
  private final List<IMySqlConstraint> constraints = new ArrayList<>();
  private final List<IMySqlIndex> indexes = new ArrayList<>();
  private Map<String, Object> tableTypeDynamicProperties = new HashMap<>();
  private Map<String, Object> relationalTableDynamicProperties = new HashMap<>();

  public MySqlTable(final String name, final IContainer container) {
    super(name, container, DatabaseObjectType.TABLE);
  }

  @Override
  public void reset() {

  }

  @Override
  public IMySqlTableOptions getTableOptions() {
    return tableOptions;
  }

  @Override
  public void setTableOptions(final IMySqlTableOptions tableOptions) {
    this.tableOptions = tableOptions;
  }

  @Override
  public IMySqlPartition getPartitions() {
    return this.partitions;
  }

  public void setPartitions(IMySqlPartition partitions) {
    this.partitions = partitions;
  }

  @Override
  public IMySqlContainer getContainer() {
    return (IMySqlContainer) super.getContainer();
  }

  @Override
  public Boolean isTemporary() {
    return isTemporary;
  }

  public void setIsTemporary(final Boolean isTemporary) {
    this.isTemporary = isTemporary;
  }

  @Override
  public Collection<IMySqlColumn> getColumns() {
    // Returns a snapshot in a new concurrent set with the same ordering, so callers can add or
    // remove entries without touching the table; the column objects inside are still the live
    // ones.
    final ConcurrentSkipListSet<IMySqlColumn> copySet = new ConcurrentSkipListSet<>(new ArrangeableComparator());
    copySet.addAll(columns);
    return copySet;
  }

  @Override
  public boolean addColumn(final IMySqlColumn column) {
    // When a column comparing equal is already present, every column at or after the new column's
    // position moves up one first: with columns at 1, 2 and 3 and a new column at 2, the old ones
    // become 3 and 4, and only then is the new column added. The loop walks an array copy so
    // positions can change while iterating.
    if (this.columns.contains(column)) {
      /* shift the ordinal positions at or after the new column's position */
      for (final IMySqlColumn anotherColumn : this.columns.toArray(new IMySqlColumn[0])) {
        if (anotherColumn.getOrdinalPosition() >= column.getOrdinalPosition()) {
          anotherColumn.setOrdinalPosition(anotherColumn.getOrdinalPosition() + 1);
        }
      }
    }
    return this.columns.add(column);
  }

  @Override
  public boolean removeColumn(final IMySqlColumn column) {
    final boolean result = this.columns.remove(column);
    // The shift runs whether or not remove found the column: removing the column at 2 from
    // positions 1 to 4 leaves 1, 2 and 3.
    for (final IMySqlColumn anotherColumn : this.columns.toArray(new IMySqlColumn[0])) {
      if (anotherColumn.getOrdinalPosition() >= column.getOrdinalPosition()) {
        anotherColumn.setOrdinalPosition(anotherColumn.getOrdinalPosition() - 1);
      }
    }
    return result;
  }

  @Override
  public List<IMySqlConstraint> getConstraints() {
    // Returns the live list, so callers adding to it change the table directly; getIndexes does
    // the same.
    return constraints;
  }

  @Override
  public void addConstraint(final IMySqlConstraint constraint) {
    constraints.add(constraint);
  }

  @Override
  public List<IMySqlIndex> getIndexes() {
    return indexes;
  }

  public void addIndex(IMySqlIndex index) {
    this.indexes.add(index);
  }

  public Map<String, Object> getTableTypeDynamicProperties() {
    return tableTypeDynamicProperties;
  }

  public void setTableTypeDynamicProperties(Map<String, Object> tableTypeDynamicProperties) {
    this.tableTypeDynamicProperties = tableTypeDynamicProperties;
  }

  public Map<String, Object> getRealtionalTableDynamicProperties() {
    return relationalTableDynamicProperties;
  }

  public void setRealtionalTableDynamicProperties(Map<String, Object> relationalTableDynamicProperties) {
    this.relationalTableDynamicProperties = relationalTableDynamicProperties;
  }

  public Optional<String> getComment() {
    // No options object means no comment, and an options object holding a null comment also yields
    // an empty Optional.
    if (getTableOptions() == null) {
      return Optional.empty();
    }
    return Optional.ofNullable(getTableOptions().getComment());
  }

  public void setComment(String comment) {
    // Creates an options object on first use so a comment can be stored on a table that had none.
    if (getTableOptions() == null) {
      setTableOptions(new MySqlTableOptions());
    }
    getTableOptions().setComment(comment);
  }
  
  private SortedSet<IMySqlColumn> copyColumns(){
      // Deep-copies each column through its own getCopy into a new set with the same comparator,
      // reading from the getColumns snapshot.
      SortedSet<IMySqlColumn> set = new TreeSet<IMySqlColumn>(new ArrangeableComparator());
      this.getColumns().forEach(c ->{
          set.add(c.getCopy());
      });
      return set;
  }

  public boolean canEqual(final Object other) {
    return other instanceof MySqlTable;
  }

  @Override
  public final boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    // TimeObject's equality must hold first; then canEqual is asked of the other side, and every
    // field here must match, with columns compared as sorted sets and constraints and indexes as
    // ordered lists.
    if (!super.equals(o)) {
      return false;
    }

    if (o instanceof MySqlTable) {
      final MySqlTable other = (MySqlTable) o;
      return other.canEqual(this) &&
          Objects.equals(this.isTemporary, other.isTemporary) &&
          Objects.equals(this.indexes, other.indexes) &&
          Objects.equals(this.partitions, other.partitions) &&
          Objects.equals(this.relationalTableDynamicProperties, other.relationalTableDynamicProperties) &&
          Objects.equals(this.tableOptions, other.tableOptions) &&
          Objects.equals(this.columns, other.columns) &&
          Objects.equals(this.constraints, other.constraints) &&
          Objects.equals(this.tableTypeDynamicProperties, other.tableTypeDynamicProperties);
    } else {
      return false;
    }
  }

  @Override
  public final int hashCode() {
    return Objects.hash(super.hashCode(), isTemporary, indexes, partitions, relationalTableDynamicProperties,
      tableOptions, columns, constraints, tableTypeDynamicProperties);
  }

    @Override
    public IMySqlTable getCopy() {
        // The copy gets a new name string but the same container reference, so copy and original
        // sit in one container.
        MySqlTable tab = new MySqlTable(new String(this.getName()), this.getContainer());
        // Columns go through addColumn on the empty copy, so the ordinal shift also applies if two
        // copied columns compare equal.
        this.copyColumns().forEach(tab::addColumn);
        this.getConstraints().stream().map(IMySqlConstraint::getCopy).forEach(tab::addConstraint);
        this.getIndexes().stream().map(IMySqlIndex::getCopy).forEach(tab::addIndex);
        Optional.ofNullable(this.tableOptions).ifPresent(to -> tab.setTableOptions(to.getCopy()));
        Optional.ofNullable(this.partitions).ifPresent(p -> tab.setPartitions(p.getCopy()));
        Optional.ofNullable(this.isTemporary).ifPresent(b -> tab.setIsTemporary(new Boolean(b.booleanValue())));
        // All three property maps are copied shallowly: new maps holding the same values.
        tab.setDynamicProperties(new HashMap<>(this.getDynamicProperties()));
        tab.setTableTypeDynamicProperties(new HashMap<>(this.getTableTypeDynamicProperties()));
        tab.setRealtionalTableDynamicProperties(new HashMap<>(this.getRealtionalTableDynamicProperties()));
        return tab;
    }
}
