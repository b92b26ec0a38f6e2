/*
 * Marks a table as a partition of another table by keeping a reference to the parent table and the
 * text of the partition bound. The table initializer reads the parent reference to attach the
 * owning table to the parent's partitioning extension.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre10.table;

import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.IDbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitionDefinitionTableExtension;

import java.util.Objects;

public class PostgrePartitionDefinitionTableExtension implements IPostgrePartitionDefinitionTableExtension {

  private static final long serialVersionUID = 1L;

  /**
   * Final, so the parent link cannot be replaced after construction; only the bound specification
   * can change.
   */
  private final IDbObjectReference parentTable;
  private String partitionBoundSpec;

  public PostgrePartitionDefinitionTableExtension(IDbObjectReference parentTable, String partitionBoundSpec) {
    this.parentTable = parentTable;
    this.partitionBoundSpec = partitionBoundSpec;
  }

  @Override
  public PostgrePartitionDefinitionTableExtension getCopy() {
    // The parent reference is copied through its own getCopy, while the bound string is shared
    // because Java strings are immutable.
    return new PostgrePartitionDefinitionTableExtension(parentTable.getCopy(), partitionBoundSpec);
  }

  @Override
  public IDbObjectReference getParentTable() {
    return parentTable;
  }

  @Override
  public String getPartitionBoundSpecification() {
    return partitionBoundSpec;
  }


  /**
   * Two extensions are equal when both the parent reference and the bound text are equal, with
   * null values included in the comparison.
   */
  @Override
  public final boolean equals(Object obj) {
    if (obj instanceof PostgrePartitionDefinitionTableExtension) {
      PostgrePartitionDefinitionTableExtension extension = (PostgrePartitionDefinitionTableExtension) obj;
      if (!Objects.equals(parentTable, extension.parentTable))
        return false;
      if (!Objects.equals(partitionBoundSpec, extension.partitionBoundSpec))
        return false;
      return true;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return Objects.hash(parentTable, partitionBoundSpec);
  }

  @Override
  public void setPartitionBoundSpecification(String partitionBoundSpec) {
    this.partitionBoundSpec = partitionBoundSpec;
  }

}
