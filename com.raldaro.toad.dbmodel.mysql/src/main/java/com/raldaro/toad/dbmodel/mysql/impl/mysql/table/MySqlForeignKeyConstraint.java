/*
 * Models a MySQL foreign key. It adds the referenced schema, table and columns, the match option
 * and the delete and update rules to the column list inherited from the parent. Referenced columns
 * are kept twice: as a current list and as a snapshot taken at construction. addRefColumn and
 * callers of getRefColumns change only the current list, and both lists take part in equality.
 * getCopy rebuilds every column item by name, so the copy shares no list items with this
 * constraint.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.table;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlForeignKeyConstraint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public class MySqlForeignKeyConstraint
extends MySqlUniqueConstraint
implements IMySqlForeignKeyConstraint
{
  private static final long               serialVersionUID           = 4421733706738436811L;
  private String                          refTableSchema;
  private String                          refTableName;
  /**
   * Current referenced columns. The getter hands out this live list, so edits made through it
   * count toward equality and hashCode.
   */
  private final List<ComparableStringListItem> refColumnNames            = new ArrayList<>();
  private String                          matchOption;
  private String                          deleteRule;
  private String                          updateRule;
  private Map<String, Object>             foreignKeyPropertyDynamicProperties = new HashMap<>();
  
  /**
   * Snapshot of the referenced columns as first supplied. Within this class, only getCopy writes
   * to it after construction, when it rebuilds a copy's snapshot.
   */
  private final List<ComparableStringListItem> originalRefColumnNames     = new ArrayList<>();
  
  public MySqlForeignKeyConstraint(String name,
                            IContainer container,
                            String schemaName,
                            List<ComparableStringListItem> schemaColumnNames,
                            List<ComparableStringListItem> refColumns)
  {
    super(name,
          container,
          schemaName,
          schemaColumnNames);
    // Both lists receive the same item objects from refColumns but are separate lists, so adding
    // or removing in one does not affect the other.
    this.refColumnNames.addAll(refColumns);
    this.originalRefColumnNames.addAll(refColumns);
  }
  
  @Override
  public IMySqlForeignKeyConstraint getCopy()
  {
    // The column items are rebuilt from their names only, and the copy's original columns and
    // original reference columns are then replaced with rebuilt items of this constraint's originals.
    final MySqlForeignKeyConstraint copy =
      new MySqlForeignKeyConstraint(this.getName(),
                                    this.getContainer(),
                                    this.getTableName(),
                                    this.getColumns().stream()
                                         .map((ComparableStringListItem item) -> new ComparableStringListItem(item.getName()))
                                         .collect(Collectors.toCollection(() -> new ArrayList<>())),
                                    this.getRefColumns().stream()
                                         .map((ComparableStringListItem item) -> new ComparableStringListItem(item.getName()))
                                         .collect(Collectors.toCollection(() -> new ArrayList<>())));
    // Whatever the copy's constructor put in its original columns is cleared and replaced with
    // rebuilt items of this constraint's originals. The copy therefore keeps the same originals
    // even when the current columns have since changed.
    copy.getOriginalColumns().clear();
    this.getOriginalColumns().forEach((ComparableStringListItem item) -> copy.getOriginalColumns().add(new ComparableStringListItem(item.getName())));
    // The constructor just seeded the copy's snapshot from the current references. These may
    // differ from this constraint's snapshot once addRefColumn has been called, so the snapshot is
    // rebuilt from this constraint's originals.
    copy.originalRefColumnNames.clear();
    this.originalRefColumnNames.forEach((ComparableStringListItem item) -> copy.originalRefColumnNames.add(new ComparableStringListItem(item.getName())));
    
    // Null values are skipped; the copy's fields already start null, so the result is the same.
    Optional.ofNullable(this.refTableSchema).ifPresent((String sn) -> copy.setRefTableSchema(sn));
    Optional.ofNullable(this.refTableName).ifPresent((String tn) -> copy.setRefTableName(tn));
    Optional.ofNullable(this.matchOption).ifPresent((String mo) -> copy.setMatchOption(mo));
    Optional.ofNullable(this.deleteRule).ifPresent((String dr) -> copy.setDeleteRule(dr));
    Optional.ofNullable(this.updateRule).ifPresent((String ur) -> copy.setUpdateRule(ur));

    copy.setConstraintTypeDynamicProperties(new HashMap<>(this.getConstraintTypeDynamicProperties()));
    copy.setConstraintDynamicProperties(new HashMap<>(this.getConstraintDynamicProperties()));
    // All three maps are copied into new HashMaps; their keys are independent but the values are
    // shared.
    copy.setForeignKeyPropertyDynamicProperties(new HashMap<>(this.foreignKeyPropertyDynamicProperties));
    
    return copy;
  }

  @Override
  public String getRefTableSchema()
  {
    return refTableSchema;
  }

  @Override
  public void setRefTableSchema(String refTableSchema)
  {
    this.refTableSchema = refTableSchema;
  }

  @Override
  public String getRefTableName()
  {
    return refTableName;
  }

  @Override
  public void setRefTableName(String refTableName)
  {
    this.refTableName = refTableName;
  }

  @Override
  public List<ComparableStringListItem> getRefColumns()
  {
    return refColumnNames;
  }
  
  /**
   * Adds to the current list only, so after this call getRefColumns and getOriginalRefColumns
   * differ.
   */
  public void addRefColumn(final ComparableStringListItem refColumnName)
  {
    this.refColumnNames.add(refColumnName);
  }

  @Override
  public List<ComparableStringListItem> getOriginalRefColumns()
  {
    return originalRefColumnNames;
  }

  @Override
  public String getMatchOption()
  {
    return matchOption;
  }

  @Override
  public void setMatchOption(String matchOption)
  {
    this.matchOption = matchOption;
  }

  @Override
  public String getDeleteRule()
  {
    return deleteRule;
  }

  @Override
  public void setDeleteRule(String deleteRule)
  {
    this.deleteRule = deleteRule;
  }

  @Override
  public String getUpdateRule()
  {
    return updateRule;
  }

  @Override
  public void setUpdateRule(String updateRule)
  {
    this.updateRule = updateRule;
  }

  @Override
  public Map<String, Object> getForeignKeyPropertyDynamicProperties()
  {
    return foreignKeyPropertyDynamicProperties;
  }

  public void setForeignKeyPropertyDynamicProperties(Map<String, Object> foreignKeyPropertyDynamicProperties)
  {
    this.foreignKeyPropertyDynamicProperties = foreignKeyPropertyDynamicProperties;
  }

  @Override
  final public boolean equals(Object o)
  {
    if (o instanceof MySqlForeignKeyConstraint)
    {
      final MySqlForeignKeyConstraint cons = (MySqlForeignKeyConstraint) o;
      
      // Both the current and the original referenced-column lists are compared. Two keys pointing
      // at the same columns now are therefore unequal when their snapshots differ. The property
      // maps are not compared, which matches hashCode.
      return cons.canEqual(this)
             && super.equals(cons)
             && Objects.equals(this.deleteRule,
                               cons.deleteRule)
             && Objects.equals(this.matchOption,
                               cons.matchOption)
             && Objects.equals(this.originalRefColumnNames,
                               cons.originalRefColumnNames)
             && Objects.equals(this.refColumnNames,
                               cons.refColumnNames)
             && Objects.equals(this.refTableName,
                               cons.refTableName)
             && Objects.equals(this.refTableSchema,
                               cons.refTableSchema)
             && Objects.equals(this.updateRule,
                               cons.updateRule);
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
                        this.deleteRule,
                        this.matchOption,
                        this.originalRefColumnNames,
                        this.refColumnNames,
                        this.refTableName,
                        this.refTableSchema,
                        this.updateRule);
  }
  
  /**
   * A parent-class constraint compared with a foreign key gets false from this check, even when
   * their shared fields match.
   */
  @Override
  public boolean canEqual(Object o)
  {
    return (o instanceof MySqlForeignKeyConstraint);
  }
}
