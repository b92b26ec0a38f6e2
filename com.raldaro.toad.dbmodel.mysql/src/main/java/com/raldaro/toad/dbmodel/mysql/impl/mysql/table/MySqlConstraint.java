/*
 * Base model for a MySQL table constraint: a named object in a container, tied to a table name and
 * carrying two property maps. Subclasses add their own fields. Equality combines the parent's
 * fields with the table name through a canEqual hook that the subclasses override.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.table;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ContainedDbObject;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlConstraint;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class MySqlConstraint
extends ContainedDbObject
implements IMySqlConstraint
{
  private static final long  serialVersionUID = 5758714829605159934L;
  
  /**
   * Fixed at construction; it is part of equality and of the full name.
   */
  private final String                   tableName;

  /**
   * Both maps start empty and are replaced wholesale by the setters, which store the caller's map
   * by reference.
   */
  private Map<String, Object> constraintTypeDynamicProperties = new HashMap<>();
  private Map<String, Object> constraintDynamicProperties      = new HashMap<>();
  
  public MySqlConstraint(String name, IContainer container, String tableName)
  {
    super(name,
          container,
          DatabaseObjectType.CONSTRAINT);
    this.tableName = tableName;
  }
  
  @Override
  public IMySqlConstraint getCopy()
  {
    // Name and table name are duplicated into new String objects while the container is shared.
    // Both names must be non-null here, since new String throws NullPointerException on null.
    final MySqlConstraint copy = new MySqlConstraint
      (new String(this.getName()),
       this.getContainer(),
       new String(this.getTableName()));

    copy.setConstraintTypeDynamicProperties(new HashMap<>(this.constraintTypeDynamicProperties));
    copy.setConstraintDynamicProperties(new HashMap<>(this.constraintDynamicProperties));

    return copy;
  }

  @Override
  public IMySqlContainer getContainer()
  {
    // The cast assumes the container supplied at construction is an IMySqlContainer; any other
    // type fails here with a ClassCastException.
    return (IMySqlContainer) super.getContainer();
  }
  
  @Override
  public String getTableName()
  {
    return tableName;
  }
  
  @Override
  public String getFullName()
  {
    // For example, table orders and constraint fk_customer give orders.fk_customer.
    return this.getTableName() + "." + this.getName();
  }
  
  @Override
  public Map<String, Object> getConstraintTypeDynamicProperties()
  {
    return constraintTypeDynamicProperties;
  }

  public void setConstraintTypeDynamicProperties(Map<String, Object> constraintTypeDynamicProperties)
  {
    this.constraintTypeDynamicProperties = constraintTypeDynamicProperties;
  }

  @Override
  public Map<String, Object> getConstraintDynamicProperties()
  {
    return constraintDynamicProperties;
  }

  public void setConstraintDynamicProperties(Map<String, Object> constraintDynamicProperties)
  {
    this.constraintDynamicProperties = constraintDynamicProperties;
  }
  
  @Override
  public boolean equals(Object o)
  {
    if (o instanceof MySqlConstraint)
    {
      MySqlConstraint constraint = (MySqlConstraint)o;

      // Calling canEqual on the other object keeps equals symmetric. If a subclass's canEqual
      // rejects a plain MySqlConstraint, then a.equals(b) and b.equals(a) are both false.
      return constraint.canEqual(this)
             && super.equals(constraint)
             && Objects.equals(this.tableName,
                               constraint.tableName);
    }
    else
    {
      return false;
    }
  }
  
  @Override
  public int hashCode()
  {
    return Objects.hash(super.hashCode(),
                        this.tableName);
  }
  
  public boolean canEqual(Object o)
  {
    return o instanceof MySqlConstraint;
  }
}
