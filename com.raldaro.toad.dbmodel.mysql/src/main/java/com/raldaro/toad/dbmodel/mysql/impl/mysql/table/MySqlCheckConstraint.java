/*
 * Models a MySQL CHECK constraint by adding a condition string to the generic constraint. Copying
 * gives an object with its own maps that shares the container. Equality follows the parent's
 * canEqual pattern, so comparisons stay symmetric across the constraint subclasses.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.table;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlCheckConstraint;

import java.util.HashMap;
import java.util.Objects;
import java.util.Optional;

public class MySqlCheckConstraint
extends MySqlConstraint
implements IMySqlCheckConstraint
{
  private String condition;

  private static final long serialVersionUID = 4421733706738436811L;

  public MySqlCheckConstraint(String name,
                              IContainer container,
                              String tableName)
  {
    super(name, container, tableName);
  }
  
  @Override
  public IMySqlCheckConstraint getCopy()
  {
    MySqlCheckConstraint copy = new MySqlCheckConstraint(this.getName(), this.getContainer(), this.getTableName());
    // A null condition is simply left unset on the copy, which starts with null anyway.
    Optional.ofNullable(this.condition).ifPresent((String cond) -> copy.setCondition(cond));

    // Each map is copied into a new HashMap, so adding or removing keys on the copy leaves this
    // constraint untouched; the values themselves are shared.
    copy.setConstraintTypeDynamicProperties(new HashMap<>(this.getConstraintTypeDynamicProperties()));
    copy.setConstraintDynamicProperties(new HashMap<>(this.getConstraintDynamicProperties()));

    return copy;
  }
  
  @Override
  public String getCondition()
  {
    return condition;
  }

  public void setCondition(String condition)
  {
    this.condition = condition;
  }
  
  @Override
  final public boolean equals(Object o)
  {
    if (o instanceof MySqlCheckConstraint)
    {
      final MySqlCheckConstraint cons = (MySqlCheckConstraint) o;
      
      // Asking cons.canEqual(this) first means a subclass that narrows canEqual refuses equality
      // with a plain check constraint, whichever side equals is called on.
      return cons.canEqual(this)
             && super.equals(cons)
             && Objects.equals(condition,
                               cons.condition);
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
                        condition);
  }
  
  @Override
  public boolean canEqual(Object o)
  {
    return (o instanceof MySqlCheckConstraint);
  }
}
