/*
 * Models one MariaDB schema as a set of typed object collections: tables, columns, functions,
 * procedures, triggers, indexes, views, constraints, events and table partitions. The constructor
 * hands the tables and views collections their dependent collections and a container initializer.
 * Lookups and inserts go through getCollection, which maps a DatabaseObjectType to its collection,
 * and put, which files an object under its full name there. clear walks the model collections and
 * then the partition collection, while character set and collation are plain fields set from
 * outside.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria.database;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.impl.Container;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.impl.EmptyDbCollection;
import com.raldaro.toad.dbmodel.maria.api.maria.IMariaContainer;
import com.raldaro.toad.dbmodel.maria.api.maria.IMariaDbModel;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaColumnCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaConstraintCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaEventCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaFunctionCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaIndexCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaProcedureCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaTableCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaTriggerCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaViewCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.initializer.MariaTableInitializer;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.initializer.MariaViewInitializer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlPartition;
import com.raldaro.toad.util.structures.Tuples;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class MariaDbContainer extends Container implements IMariaContainer {
  
  private static final long serialVersionUID = 3810406779971954518L;
  /**
   * The raw cast lets an EmptyDbCollection stand in as the typed timestamp collection, so
   * unchecked and rawtypes warnings are suppressed here.
   */
  @SuppressWarnings ({"unchecked", "rawtypes"})
  private final ContainedDbCollection <Tuples.Triple<DatabaseObjectType, String, Date>> timestamps = (ContainedDbCollection) new EmptyDbCollection (this);
  /**
   * Shared by both tables and views, since the constructor passes this one instance to both as a
   * dependent collection.
   */
  private final MariaColumnCollection columns = new MariaColumnCollection(this);
  private final MariaTableCollection tables;
  private final MariaFunctionCollection function;
  private final MariaProcedureCollection procedure;
  private final MariaTriggerCollection triggers;
  private final MariaIndexCollection indexes;
  private final MariaViewCollection views;
  /**
   * Partitions are absent from getModelCollections and getCollection; they are reached only
   * through getTablePartitions and getNonModelCollections.
   */
  private final ContainedDbCollection <IMySqlPartition> tablePartitions = new ContainedDbCollection <IMySqlPartition> (this, DatabaseObjectType.TABLE_PARTITION);
  private final MariaConstraintCollection constraints = new MariaConstraintCollection(this);
  private final MariaEventCollection events;
  private String charset;
  private String collation;

  public MariaDbContainer (String name, IDbModel dbModel) {
    super (name, dbModel);
    // Indexes must be built before tables because setDependentCollections below receives it. The
    // columns, partitions and constraints fields are already set, since field initializers run
    // before this body.
    indexes = new MariaIndexCollection(this);

    tables = new MariaTableCollection(this);
    tables.setDependentCollections(columns, tablePartitions, constraints , indexes);
    tables.setContainerInitializers(new MariaTableInitializer());

    function = new MariaFunctionCollection(this);
    procedure = new MariaProcedureCollection(this);
    triggers = new MariaTriggerCollection(this);
    views = new MariaViewCollection(this);
    views.setDependentCollections(columns);
    views.setContainerInitializers(new MariaViewInitializer());
    events = new MariaEventCollection(this);

  }

  @Override
  public IMariaDbModel getDbModel () {
    // The cast assumes the model passed to the constructor is an IMariaDbModel; any other model
    // type fails here with ClassCastException.
    return (IMariaDbModel) super.getDbModel();
  }

  @Override
  public MariaTableCollection getTables () {
    return tables;
  }

  @Override
  public MariaTriggerCollection getTriggers () {
    return triggers;
  }

  @Override
  public MariaColumnCollection getColumns () {
    return columns;
  }

  @Override
  public MariaIndexCollection getIndexes () {
    return indexes;
  }

  @Override
  public MariaViewCollection getViews () {
    return views;
  }

  @Override
  public MariaFunctionCollection getFunctions () {
    return function;
  }

  @Override
  public MariaProcedureCollection getProcedures () {
    return procedure;
  }

  public ContainedDbCollection <Tuples.Triple<DatabaseObjectType, String, Date>> getTimestamps () {
    return timestamps;
  }
  
  @Override
  public DbCollection <IMySqlPartition> getTablePartitions () {
    return tablePartitions;
  }
  
  @Override
  public MariaConstraintCollection getConstraints () {
    return constraints;
  }
  
  @Override
  public MariaEventCollection getEvents () {
    return events;
  }

  @SuppressWarnings ("unchecked")
  public DbModelCollection <?> getCollection (final DatabaseObjectType type) {
    // A null type is rejected up front, because switching on a null enum would throw
    // NullPointerException instead.
    if (type == null) {
      throw new IllegalArgumentException ("Null type");
    }
    // Only nine types have a case. Any other, for example TABLE_PARTITION, drops out of the switch
    // to the exception below.
    switch (type) {
      case COLUMN:
        return getColumns();
      case FUNCTION:
        return getFunctions();
      case INDEX:
        return getIndexes();
      case PROCEDURE:
        return getProcedures();
      case TABLE:
        return getTables();
      case TRIGGER:
        return getTriggers();
      case VIEW:
        return getViews();
      case CONSTRAINT:
        return getConstraints();
      case EVENT:
        return getEvents();

    }
    throw new IllegalArgumentException ("No such collection for the object");
  }

  /**
   * Returns a new HashSet on each call, so iteration order is not the listed order; the timestamp
   * and partition collections are not included.
   */
  public Set <DbModelCollection <? extends IContainedObject>> getModelCollections () {
    final Set <DbModelCollection <? extends IContainedObject>> collections = new HashSet <DbModelCollection <? extends IContainedObject>> ();
    collections.addAll (Arrays.asList (getTables(), getColumns(), getFunctions(), getProcedures(), getTriggers(), getIndexes(), getViews(), getConstraints(), getEvents()));
    
    return collections;
  }
  
  /**
   * Unlike getModelCollections this keeps a fixed order in a list and leaves out columns, indexes
   * and constraints, giving six collections.
   */
  public List<DbModelCollection <? extends IContainedObject>> getComparableModelCollections() {
    final List<DbModelCollection <? extends IContainedObject>> collections = new ArrayList<DbModelCollection <? extends IContainedObject>>();
    collections.addAll(Arrays.asList(getTables(), getProcedures(), getFunctions(), getTriggers(), getViews(), getEvents()));
    return collections;
  }
  
  /**
   * Partitions are the only collection kept outside the model set.
   */
  public DbCollection<?> [] getNonModelCollections () {
    return new DbCollection[]{getTablePartitions()};
  }

  /**
   * Always returns a new, empty list.
   */
  public Collection <DbModelCollection <?>> getTimeSensitiveModelCollections () {
    return new ArrayList <DbModelCollection <?>>();
  }

  /**
   * Model collections are cleared first, then the partition array; the timestamp collection is in
   * neither group and is left as is.
   */
  public void clear () {
    for (final DbModelCollection <?> collection : getModelCollections()) {
      if (collection != null) {
        collection.clear();
      }
    }
    for (final DbCollection <?> collection : getNonModelCollections ()) {
      if (collection != null) {
        collection.clear();
      }
    }
  }

  
  /**
   * A null setting gives an empty array, and the switch has no cases, so every setting also ends
   * with an empty array.
   */
  public DbCollection <?> [] getCompareDependentCollections (final CompareSettings.CompareSetting setting) {
    if (setting == null) {
      return new DbCollection [0];
    }
    switch (setting) {
      
    }
    return new DbCollection [0];
  }

  /**
   * Routing uses getCollection, so an object whose type has no case there throws
   * IllegalArgumentException; the raw cast lets any object go in under its full name, and a null
   * object fails on getDbModelType.
   */
  public void put (final IContainedObject object) {
    ((DbModelCollection) getCollection (object.getDbModelType())).put (object.getFullName(), object);
  }
  
  @Override
  public String getCharacterSet () {
    return charset;
  }
  
  @Override 
  public String getCollation () {
    return collation;
  }
  
  /**
   * Stores the value without checks, so null is kept and later returned by getCharacterSet.
   */
  public void setCharacterSet (final String characterSet) {
    charset = characterSet;
  }
  
  /**
   * Stores the value as given, null included, for getCollation to return.
   */
  public void setCollation (final String value) {
    collation = value;
  }
}
