/*
 * Describes hash subpartitioning of a MySQL table by adding an expression to the parent's
 * subpartition options. The class is final, and equals combines the parent's comparison with the
 * expression through a canEqual check.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.table;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Objects;
import java.util.Optional;

final public class MySqlHashSubPartition
extends MySqlSubPartitionOptions
{
  private static final long serialVersionUID = -539954900769862716L;
  private String expr;
  
  public String getExpression()
  {
    return expr;
  }
  
  public void setExpression(String expression)
  {
    this.expr = expression;
  }
  
  @Override
  public MySqlHashSubPartition getCopy()
  {
    MySqlHashSubPartition copy = new MySqlHashSubPartition();
    
    // The partition number, algorithm, linear flag and property map all come from the parent's
    // accessors. Each non-null value is set on the new copy, and the map is copied into a new
    // HashMap.
    Optional.ofNullable(this.getPartitionNumber()).ifPresent((BigDecimal partitionNumber) -> copy.setPartitionNumber(new BigDecimal(partitionNumber.longValue())));
    Optional.ofNullable(this.getAlgorithm()).ifPresent((BigDecimal algorithm) -> copy.setAlgorithm(new BigDecimal(algorithm.longValue())));
    Optional.ofNullable(this.isLinear()).ifPresent((Boolean linear) -> copy.setLinear(new Boolean(linear)));
    copy.setSubPartitionOptionDynamicProperties(new HashMap<>(this.getSubPartitionOptionDynamicProperties()));

    // setExpression only writes expr, so setting it last does not interact with the values already
    // copied.
    Optional.ofNullable(this.getExpression()).ifPresent((String expression) -> copy.setExpression(new String(expression)));

    return copy;
  }
  
  @Override
  final public boolean equals(Object o)
  {
    if (o instanceof MySqlHashSubPartition)
    {
      final MySqlHashSubPartition subPartition = (MySqlHashSubPartition) o;
      
      // canEqual is asked of the other object first, then the parent comparison runs, then the
      // expression is compared; hashCode mixes the parent hash with expr to match.
      return subPartition.canEqual(this)
             && super.equals(subPartition)
             && Objects.equals(this.expr,
                               subPartition.expr);
    }
    else
    {
      return false;
    }
  }
  
  @Override
  final public int hashCode()
  {
    return Objects.hash(super.hashCode(),
                        this.expr);
  }
  
  @Override
  public boolean canEqual(Object o)
  {
    return (o instanceof MySqlHashSubPartition);
  }
}
