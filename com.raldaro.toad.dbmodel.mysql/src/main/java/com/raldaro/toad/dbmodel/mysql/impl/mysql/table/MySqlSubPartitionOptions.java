/*
 * Holds subpartitioning options: a subpartition count, a linear flag, an algorithm number and a
 * free-form property map. getCopy produces a new instance with its own map, while equals and
 * hashCode look only at the count, flag and algorithm.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.table;

import com.raldaro.toad.dbmodel.api.AbstractModelClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlLinearPartition;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

public class MySqlSubPartitionOptions extends AbstractModelClause implements IMySqlLinearPartition {
  private static final long serialVersionUID = 8944683623024636968L;
  /**
   * Starts at 0 and is read and written through getPartitionNumber and setPartitionNumber.
   */
  private BigDecimal subpartitionNumber = new BigDecimal(0);
  /**
   * Stays null until setLinear runs; a null flag stays null on the copy and only equals another
   * null in equals.
   */
  private Boolean isLinear;
  private Map<String, Object> subPartitionOptionDynamicProperties = new HashMap<>();
  /**
   * Starts at 2 when no setter has run.
   */
  private BigDecimal algorithm = new BigDecimal(2);

  public MySqlSubPartitionOptions getCopy() {
      MySqlSubPartitionOptions subpartition = new MySqlSubPartitionOptions();
      // Count and algorithm are rebuilt from longValue, so a value such as 4.5 arrives on the copy
      // as 4.
      Optional.ofNullable(subpartitionNumber).ifPresent(r -> subpartition.setPartitionNumber(new BigDecimal(r.longValue())));
      Optional.ofNullable(algorithm).ifPresent(r -> subpartition.setAlgorithm(new BigDecimal(r.longValue())));
      Optional.ofNullable(isLinear).ifPresent(b -> subpartition.setLinear(new Boolean(b.booleanValue())));
      // Keys are copied into a new HashMap, so adding or removing entries on the copy leaves this
      // object alone, but the values are shared; a null map here makes the HashMap constructor
      // throw NullPointerException.
      subpartition.setSubPartitionOptionDynamicProperties(new HashMap<>(subPartitionOptionDynamicProperties));
      return subpartition;
  }

  public BigDecimal getPartitionNumber() {
    return subpartitionNumber;
  }

  public void setPartitionNumber(BigDecimal subpartitionNumber) {
    this.subpartitionNumber = subpartitionNumber;
  }

  @Override
  public Boolean isLinear() {
    return isLinear;
  }

  @Override
  public void setLinear(Boolean isLinear) {
    this.isLinear = isLinear;
  }

  public Map<String, Object> getSubPartitionOptionDynamicProperties() {
    return subPartitionOptionDynamicProperties;
  }

  public void setSubPartitionOptionDynamicProperties(Map<String, Object> subPartitionOptionDynamicProperties) {
    this.subPartitionOptionDynamicProperties = subPartitionOptionDynamicProperties;
  }

  public BigDecimal getAlgorithm() {
    return algorithm;
  }

  public void setAlgorithm(BigDecimal algorithm) {
    this.algorithm = algorithm;
  }

  @Override
  public boolean equals(final Object o) {
    if (o instanceof MySqlSubPartitionOptions) {
      final MySqlSubPartitionOptions other = (MySqlSubPartitionOptions) o;
      // The property map takes no part in equality, so options differing only in dynamic
      // properties compare equal; hashCode leaves it out too, keeping the two consistent.
      return other.canEqual(this) &&
          Objects.equals(this.algorithm, other.algorithm) &&
          Objects.equals(this.isLinear, other.isLinear) &&
          Objects.equals(this.subpartitionNumber, other.subpartitionNumber);
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    return Objects.hash(algorithm, isLinear, subpartitionNumber);
  }

  public boolean canEqual(final Object other) {
    return other instanceof MySqlSubPartitionOptions;
  }
}
