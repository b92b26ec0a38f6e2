/*
 * Describes hash partitioning of a MySQL table: a hashing expression and a linear flag, added to
 * the partition number, algorithm and property maps from the parent options. getCopy builds a
 * fresh instance field by field, and equals and hashCode use the same six values.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.table;

import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlExpressionSpecificPartition;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlLinearPartition;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Objects;
import java.util.Optional;

public class MySqlHashPartition
extends MySqlPartitionOptions
implements IMySqlExpressionSpecificPartition,
           IMySqlLinearPartition
{
  private static final long serialVersionUID = 8944683623024636968L;
  private String            expression;
  /**
   * Boxed so that null can mean the flag was never set; the copy preserves that by skipping null.
   */
  private Boolean           isLinear;

  @Override
  public String getExpression()
  {
    return expression;
  }

  @Override
  public void setExpression(String expression)
  {
    this.expression = expression;
  }

  @Override
  public Boolean isLinear()
  {
    return isLinear;
  }

  @Override
  public void setLinear(Boolean isLinear)
  {
    this.isLinear = isLinear;
  }
  
  @Override
  public MySqlHashPartition getCopy()
  {
    MySqlHashPartition copy = new MySqlHashPartition();

    // Each non-null value is set on the copy through its setter; null values stay unset on the new
    // instance.
    Optional.ofNullable(this.expression).ifPresent((String expr) -> copy.setExpression(new String(expr)));
    Optional.ofNullable(this.isLinear).ifPresent((Boolean linear) -> copy.setLinear(new Boolean(linear)));
    // Partition number and algorithm are rebuilt from their long value, so any fractional part is
    // dropped and the copy's BigDecimal has scale 0; for example 16 is copied as 16.
    Optional.ofNullable(this.getPartitionNumber()).ifPresent((BigDecimal partitionNumber) -> copy.setPartitionNumber(new BigDecimal(partitionNumber.longValue())));
    
    Optional.ofNullable(this.getAlgorithm()).ifPresent((BigDecimal algorithm) -> copy.setAlgorithm(new BigDecimal(algorithm.longValue())));
    // Both maps are copied into new HashMaps, giving the copy its own keys over shared values.
    copy.setDynamicProperties(new HashMap<>(this.getDynamicProperties()));
    copy.setPartitionOptionDynamicProperties(new HashMap<>(this.getPartitionOptionDynamicProperties()));
    
    return copy;
  }
  
  @Override
  public boolean equals(Object o)
  {
    // Only instanceof is checked, with no canEqual call. Every compared value comes through the
    // getters, including both property maps.
    if (o instanceof MySqlHashPartition)
    {
      final MySqlHashPartition p = (MySqlHashPartition) o;
      
      return Objects.equals(this.getExpression(),
                            p.getExpression())
             && Objects.equals(this.isLinear(),
                               p.isLinear())
             && Objects.equals(this.getPartitionNumber(),
                               p.getPartitionNumber())
             && Objects.equals(this.getAlgorithm(),
                               p.getAlgorithm())
             && Objects.equals(this.getDynamicProperties(),
                               p.getDynamicProperties())
             && Objects.equals(this.getPartitionOptionDynamicProperties(),
                               p.getPartitionOptionDynamicProperties());
    }
    else
    {
      return false;
    }
  }
  
  @Override
  final public int hashCode()
  {
    // Hashes the same six values that equals compares, reading the linear flag from the field
    // directly.
    return Objects.hash(this.getExpression(),
                        this.isLinear,
                        this.getPartitionNumber(),
                        this.getAlgorithm(),
                        this.getDynamicProperties(),
                        this.getPartitionOptionDynamicProperties());
  }
}
