/*
 * Holds the model of one MySQL trigger: its event, timing, target table and schema, an optional
 * definer, an order value, a set of pluggable extensions and three maps of free-form properties.
 * The constructors set the fixed parts, and setters then fill in the definer, order, table and
 * property maps. Extensions are added singly and looked up or removed by class. Visitors that
 * understand triggers are dispatched to directly, and all others go to the parent class. getCopy
 * rebuilds a new trigger from fresh copies of these fields and of each extension, and equals and
 * hashCode compare the same fields plus the parent's, leaving the property maps out of all three.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.trigger;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.ICMySqlTriggerVisitor;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.IMySqlTrigger;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.ITriggerExtension;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.TriggerEvent;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.TriggerTime;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.SqlObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class MySqlTrigger extends SqlObject implements IMySqlTrigger
{

  private static final long serialVersionUID = -2839236712143223896L;

  private IDefinerClause definer;


  private TriggerEvent triggerEvent;
  private TriggerTime triggerTime;
  private String eventObjectTable;
  /**
   * Fixed at construction, unlike the table name, which has a setter.
   */
  private final String eventObjectSchema;
  /**
   * Defaults to 0 until setOrder is called.
   */
  private int order;

  /**
   * These three maps are not part of equals, hashCode or getCopy. A copy therefore starts with
   * fresh empty maps, and two triggers that differ only here compare equal.
   */
  private Map<String, Object> triggerOnTableDynamicProperties = new HashMap<String, Object>();
  private Map<String, Object> triggerOnDynamicProperties = new HashMap<String, Object>();
  private Map<String, Object> triggerPropertiesDynamicProperties = new HashMap<String, Object>();

  /**
   * Duplicates are decided by each extension's equals. The set feeds equals and hashCode, so
   * changing an extension's state while the trigger sits in a hash-based collection changes the
   * trigger's hash.
   */
  private final Set<ITriggerExtension> triggerExtensions = new HashSet<ITriggerExtension>();

  /**
   * Stores the caller's map itself, not a copy, so later changes made through either reference are
   * shared; the other two property setters behave the same way.
   */
  public void setTriggerOnDynamicProperties(final Map<String, Object> triggerOnDynamicProperties)
  {
    this.triggerOnDynamicProperties = triggerOnDynamicProperties;
  }

  public void setTriggerPropertiesDynamicProperties(final Map<String, Object> triggerPropertiesDynamicProperties)
  {
    this.triggerPropertiesDynamicProperties = triggerPropertiesDynamicProperties;
  }

  /**
   * Leaves the definer null and the order at 0; use the other constructor or setDefiner to attach
   * a definer.
   */
  public MySqlTrigger(final String name, final IContainer parent, final String script, final TriggerEvent triggerEvent,
      final TriggerTime triggerTime, final String eventObjectTable, final String eventObjectSchema)
  {
    super(name, parent, script, DatabaseObjectType.TRIGGER);
    this.triggerEvent = triggerEvent;
    this.triggerTime = triggerTime;
    this.eventObjectTable = eventObjectTable;
    this.eventObjectSchema = eventObjectSchema;
  }

  public MySqlTrigger(final String name, final IContainer parent, final String script, final IDefinerClause definer,
      final TriggerEvent triggerEvent, final TriggerTime triggerTime, final String eventObjectTable,
      final String eventObjectSchema)
  {
    this(name, parent, script, triggerEvent, triggerTime, eventObjectTable, eventObjectSchema);
    this.definer = definer;
  }

  @Override
  public IDefinerClause getDefiner()
  {
    return this.definer;
  }

  @Override
  public TriggerEvent getTriggerEvent()
  {
    return this.triggerEvent;
  }

  @Override
  public TriggerTime getTriggerTime()
  {
    return this.triggerTime;
  }

  @Override
  public String getEventObjectTable()
  {
    return eventObjectTable;
  }

  @Override
  public String getEventObjectSchema()
  {
    return eventObjectSchema;
  }

  public void setDefiner(final IDefinerClause definerClause)
  {
    this.definer = definerClause;
  }

  public void setOrder(final int order)
  {
    this.order = order;
  }

  @Override
  public int getOrder()
  {
    return this.order;
  }

  public Map<String, Object> getTriggerOnDynamicProperties()
  {
    return triggerOnDynamicProperties;
  }

  public Map<String, Object> getTriggerPropertiesDynamicProperties()
  {
    return triggerPropertiesDynamicProperties;
  }

  public Map<String, Object> getTriggerOnTableDynamicProperties()
  {
    return triggerOnTableDynamicProperties;
  }

  public void setTriggerOnTableDynamicProperties(final Map<String, Object> triggerOnTableDynamicProperties)
  {
    this.triggerOnTableDynamicProperties = triggerOnTableDynamicProperties;
  }

  public void setTriggerEvent(final TriggerEvent triggerEvent)
  {
    this.triggerEvent = triggerEvent;
  }

  public void setTriggerTime(final TriggerTime triggerTime)
  {
    this.triggerTime = triggerTime;
  }

  

  /**
   * Double dispatch: a trigger-aware visitor gets the typed visit, and any other visitor is
   * handled by the parent class's accept.
   */
  @Override
  public void accept(final ICObjectVisitor visitor)
  {
    if (visitor instanceof ICMySqlTriggerVisitor)
    {
      ((ICMySqlTriggerVisitor)visitor).visit(this);
    }
    else
    {
      super.accept(visitor);
    }
  }

  

  public void setEventObjectTable(final String tableName)
  {
    this.eventObjectTable = tableName;
  }

  @Override
  public void addTriggerExtension(final ITriggerExtension extension)
  {
    this.triggerExtensions.add(extension);
  }
  
  @Override
  public void removeTriggerExtension(final Class<? extends ITriggerExtension> extensionClass)
  {
    // Matches are collected first and removed afterwards, so the set is not changed while it is
    // being streamed. A class matches itself and all its subclasses, so passing a base type
    // removes every extension of that family.
    Set<ITriggerExtension> toRemove = triggerExtensions.stream().filter(trigger -> extensionClass.isAssignableFrom(trigger.getClass())).collect(Collectors.toSet());
    triggerExtensions.removeAll(toRemove);
  }

  @Override
  public ITriggerExtension getTriggerExtension(final Class<? extends ITriggerExtension> clas)
  {
    // Returns null when nothing matches. If several extensions match, the one returned depends on
    // HashSet iteration order and is not fixed.
    return triggerExtensions.stream()
      .filter(ext -> clas.isAssignableFrom(ext.getClass())).findFirst().orElse(null);
  }

  private Set<ITriggerExtension> copyExtensions()
  {
    // Each extension supplies its own copy, so the new trigger shares no extension objects with
    // this one.
    return triggerExtensions.stream().map(extension -> extension.getCopy()).collect(Collectors.toSet());
  }

  @Override
  public MySqlTrigger getCopy()
  {
    // Name, source, event, time, table and schema must be non-null here, because each is copied
    // through a String constructor or a getEnum call that throws on null. The container is passed
    // by reference and is not copied.
    MySqlTrigger copy = new MySqlTrigger(new String(getName()), getContainer(), new String(getSource()),
      new TriggerEvent(getTriggerEvent().getEnum()),
      new TriggerTime(getTriggerTime().getEnum()), new String(getEventObjectTable()),
      new String(getEventObjectSchema()));

    // The definer is optional, so it is copied only when present.
    if (getDefiner() != null)
    {
      copy.setDefiner(getDefiner().getCopy());
    }

    copy.setOrder(getOrder());

    copyExtensions().forEach(copy::addTriggerExtension);
    // The validity flag is copied by value from the Boolean that isValid returns.
    copy.setValid(new Boolean(isValid().booleanValue()));

    return copy;

  }

  @Override
  public boolean canEqual(Object other)
  {
    return other instanceof MySqlTrigger;
  }

  @Override
  public final boolean equals(Object o)
  {
    if (this == o)
      return true;
    if (!(o instanceof MySqlTrigger))
      return false;

    final MySqlTrigger other = (MySqlTrigger)o;

    // Calling canEqual on the other object keeps equality symmetric when a subclass narrows it.
    // The order value is boxed for Objects.equals, which then compares the values.
    return super.equals(other) && other.canEqual(this) && Objects.equals(definer, other.definer)
        && Objects.equals(eventObjectSchema, other.eventObjectSchema)
        && Objects.equals(eventObjectTable, other.eventObjectTable) && Objects.equals(order, other.order)
        && Objects.equals(triggerEvent, other.triggerEvent) && Objects.equals(triggerExtensions, other.triggerExtensions) && Objects.equals(triggerTime, other.triggerTime);
  }

  @Override
  public final int hashCode()
  {
    // Hashes exactly the fields that equals compares, so equal triggers get equal hashes.
    return Objects.hash(super.hashCode(), definer, eventObjectSchema, eventObjectTable, order, triggerEvent,triggerExtensions, triggerTime);
  }
}
