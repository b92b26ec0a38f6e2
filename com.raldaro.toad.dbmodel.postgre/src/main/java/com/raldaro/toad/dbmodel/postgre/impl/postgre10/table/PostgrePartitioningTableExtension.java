/*
 * Describes how a partitioned PostgreSQL table is split: the partitioning type, the ordered key
 * elements, and the child tables that make up its partitions. The table initializer attaches an
 * instance to the parent table and fills the partition list through addPartitionDefinition.
 * Getters hand out new lists, so callers cannot change the internal collections except through the
 * add and remove methods.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre10.table;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ContainedDbObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPartitioningKeyElement;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitioningTableExtension;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class PostgrePartitioningTableExtension extends ContainedDbObject implements IPostgrePartitioningTableExtension {

  private final EnumWrapper<PartitioningTypeEnum> partitioningType;
  /**
   * Sorted and de-duplicated by the ArrangeableComparator rather than by the elements' equals;
   * getPartitioningKey returns the elements in this sorted order.
   */
  private final SortedSet<IPartitioningKeyElement> partitioningKey = new TreeSet<>(new ArrangeableComparator());
  /**
   * Keeps insertion order and allows duplicates; equals compares it position by position.
   */
  private final List<IPostgreTable> partitionDefinitions = new ArrayList<>();

  private static final long serialVersionUID = 1L;

  public PostgrePartitioningTableExtension(String name, IContainer container, PartitioningTypeEnum type, List<IPartitioningKeyElement> partitioningKey, List<IPostgreTable> partitionDefinitions) {
    super(name, container, DatabaseObjectType.TABLE_PARTITIONING);
    this.partitioningType = new EnumWrapper<PartitioningTypeEnum>(type);
    this.partitioningKey.addAll(partitioningKey);
    this.partitionDefinitions.addAll(partitionDefinitions);
  }

  @Override
  public PostgrePartitioningTableExtension getCopy() {
    // Deep copy: key elements and partition tables are copied, while the name, container and enum
    // value are reused.
    List<IPartitioningKeyElement> partitioningKeyCopy = partitioningKey.stream().map(element -> element.getCopy()).collect(Collectors.toList());
    List<IPostgreTable> partitionDefinitionsCopy = partitionDefinitions.stream().map(table -> table.getCopy()).collect(Collectors.toList());
    return new PostgrePartitioningTableExtension(getName(), getContainer(), partitioningType.getEnum(), partitioningKeyCopy, partitionDefinitionsCopy);
  }

  @Override
  public EnumWrapper<PartitioningTypeEnum> getPartitioningType() {
    return partitioningType;
  }

  @Override
  public List<IPartitioningKeyElement> getPartitioningKey() {
    return new ArrayList<>(partitioningKey);
  }

  @Override
  public List<IPostgreTable> getPartitionDefinitions() {
    return new ArrayList<>(partitionDefinitions);
  }

  @Override
  public void addPartitionDefinition(IPostgreTable table) {
    partitionDefinitions.add(table);
  }

  @Override
  public void removePartitionDefinition(IPostgreTable table) {
    // Removes only the first table that matches by equals.
    partitionDefinitions.remove(table);
  }

  @Override
  public void addPartitioningKeyElement(IPartitioningKeyElement option) {
    // TreeSet.contains consults the comparator. On a clash, every element whose order is at or
    // above the new one's is shifted up by one to make room; e.g. orders 0, 1, 2 with a new
    // element of order 1 become 0, 2, 3, and the new element takes 1.
    if (partitioningKey.contains(option)) {
      // Loops over a snapshot array rather than the live set.
      for (IPartitioningKeyElement element : partitioningKey.toArray(new IPartitioningKeyElement[0])) {
        if (element.getOrder() >= option.getOrder()) {
          element.setOrder(element.getOrder() + 1);
        }
      }
    }
    partitioningKey.add(option);
  }

  @Override
  public void removePartitioningKeyElement(IPartitioningKeyElement element) {
    partitioningKey.remove(element);
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj instanceof PostgrePartitioningTableExtension) {
      PostgrePartitioningTableExtension extension = (PostgrePartitioningTableExtension) obj;
      // The canEqual check keeps equality symmetric with subclasses that override canEqual.
      if (!extension.canEqual(this)) {
        return false;
      }
      if (!super.equals(extension))
        return false;
      if (!Objects.equals(partitioningType, extension.partitioningType))
        return false;
      if (!Objects.equals(partitioningKey, extension.partitioningKey))
        return false;
      if (!Objects.equals(partitionDefinitions, extension.partitionDefinitions))
        return false;
      return true;
    }
    return false;
  }

  @Override
  public boolean canEqual(Object obj) {
    return (obj instanceof PostgrePartitioningTableExtension);
  }

  @Override
  public final int hashCode() {
    // Uses the same fields as equals, so equal extensions share a hash code.
    return Objects.hash(super.hashCode(), partitioningType, partitioningKey, partitionDefinitions);
  }

}
