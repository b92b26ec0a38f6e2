/*
 * Holds every object collection of one MySQL database and gives generic model code typed access to
 * them. Access goes through getters, through getCollection by DatabaseObjectType, and through sets
 * and lists used for iteration, comparison and clearing. The constructor wires tables and views to
 * the collections they depend on and to their initializers; the field initializers have already
 * created those collections by then. Partitions sit outside the model collections and are reached
 * only as a non-model collection.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.database;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.impl.Container;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.impl.EmptyDbCollection;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlPartition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.collections.MySqlColumnCollection;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.collections.MySqlConstraintCollection;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.collections.MySqlEventCollection;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.collections.MySqlFunctionCollection;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.collections.MySqlIndexCollection;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.collections.MySqlProcedureCollection;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.collections.MySqlTableCollection;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.collections.MySqlTriggerCollection;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.collections.MySqlViewCollection;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.initializer.MySqlTableInitializer;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.initializer.MySqlViewInitializer;
import com.raldaro.toad.util.structures.Tuples;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One MySQL database (schema): a collection per object kind, each owned by this container. Tables
 * depend on columns, partitions, constraints and indexes, views on columns, and the initializers
 * attach those to their table or view once loaded.
 */
public abstract class MySqlContainer extends Container implements IMySqlContainer {

	private static final long serialVersionUID = -3183419582613727151L;

	/**
	 * MySQL keeps no timestamps apart from the objects, so the collection stays empty.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private final ContainedDbCollection<Tuples.Triple<DatabaseObjectType, String, Date>> timestamps = (ContainedDbCollection) new EmptyDbCollection(this);
	/**
	 * Field initializers run before the constructor body, so every collection exists when the
	 * constructor wires the dependencies.
	 */
	private final MySqlColumnCollection columns = new MySqlColumnCollection(this);
	private final MySqlIndexCollection indexes = new MySqlIndexCollection(this);
	private final MySqlConstraintCollection constraints = new MySqlConstraintCollection(this);
	/**
	 * A plain contained collection typed TABLE_PARTITION, with no subclass of its own.
	 * getCollection cannot return it; it is reached only through getTablePartitions and
	 * getNonModelCollections.
	 */
	private final ContainedDbCollection<IMySqlPartition> tablePartitions = new ContainedDbCollection<IMySqlPartition>(this, DatabaseObjectType.TABLE_PARTITION);
	private final MySqlTableCollection tables = new MySqlTableCollection(this);
	private final MySqlFunctionCollection functions = new MySqlFunctionCollection(this);
	private final MySqlProcedureCollection procedures = new MySqlProcedureCollection(this);
	private final MySqlTriggerCollection triggers = new MySqlTriggerCollection(this);
	private final MySqlViewCollection views = new MySqlViewCollection(this);
	private final MySqlEventCollection events = new MySqlEventCollection(this);
	private String characterSet;
	private String collation;

	public MySqlContainer(String name, IDbModel dbModel) {
		super(name, dbModel);
		// The links are made once here, and the fields are final, so the collections tables and
		// views depend on are always the ones this container holds.
		tables.setDependentCollections(columns, tablePartitions, constraints, indexes);
		tables.setContainerInitializers(new MySqlTableInitializer());
		// Views share the column collection with tables; a column belongs to a view when its table
		// name is a view's name.
		views.setDependentCollections(columns);
		views.setContainerInitializers(new MySqlViewInitializer());
	}

	@Override
	public ContainedDbCollection<Tuples.Triple<DatabaseObjectType, String, Date>> getTimestamps() {
		return timestamps;
	}

	@Override
	public MySqlTableCollection getTables() {
		return tables;
	}

	@Override
	public MySqlFunctionCollection getFunctions() {
		return functions;
	}

	@Override
	public MySqlProcedureCollection getProcedures() {
		return procedures;
	}

	@Override
	public MySqlTriggerCollection getTriggers() {
		return triggers;
	}

	@Override
	public MySqlIndexCollection getIndexes() {
		return indexes;
	}

	@Override
	public MySqlColumnCollection getColumns() {
		return columns;
	}

	@Override
	public MySqlViewCollection getViews() {
		return views;
	}

	@Override
	public MySqlConstraintCollection getConstraints() {
		return constraints;
	}

	@Override
	public MySqlEventCollection getEvents() {
		return events;
	}

	@Override
	public DbCollection<IMySqlPartition> getTablePartitions() {
		return tablePartitions;
	}

	/**
	 * Partitions have no model collection, so TABLE_PARTITION and every other type not listed
	 * throw.
	 */
	@Override
	public DbModelCollection<?> getCollection(DatabaseObjectType type) {
		// A null type is rejected up front, because a switch on a null enum would otherwise throw
		// NullPointerException.
		if (type == null) {
			throw new IllegalArgumentException("Null type");
		}
		// Example: TRIGGER returns the trigger collection, while TABLE_PARTITION or SYNONYM falls
		// to default and throws IllegalArgumentException.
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
			default:
				throw new IllegalArgumentException("No such collection for the object");
		}
	}

	@Override
	public Set<DbModelCollection<? extends IContainedObject>> getModelCollections() {
		// A new HashSet holding the nine model collections is built on each call, without order.
		// Callers may change it without affecting the container.
		return new HashSet<DbModelCollection<? extends IContainedObject>>(Arrays.asList(getTables(), getColumns(), getFunctions(),
				getProcedures(), getTriggers(), getIndexes(), getViews(), getConstraints(), getEvents()));
	}

	/**
	 * Columns, indexes and constraints are compared as part of their table, so they are not listed.
	 */
	@Override
	public List<DbModelCollection<? extends IContainedObject>> getComparableModelCollections() {
		// A new list is built on each call, in the order tables, procedures, functions, triggers,
		// views, events. Changing it leaves the container untouched.
		return new ArrayList<DbModelCollection<? extends IContainedObject>>(Arrays.asList(getTables(), getProcedures(), getFunctions(),
				getTriggers(), getViews(), getEvents()));
	}

	@Override
	public DbCollection<?>[] getCompareDependentCollections(CompareSettings.CompareSetting setting) {
		// Returns an empty array for every setting, so no extra collections are pulled in for
		// comparison.
		return new DbCollection[0];
	}

	@Override
	public DbCollection<?>[] getNonModelCollections() {
		// The partition collection is listed here so that clear() reaches it, since
		// getModelCollections leaves it out.
		return new DbCollection[] { getTablePartitions() };
	}

	@Override
	public Collection<DbModelCollection<?>> getTimeSensitiveModelCollections() {
		// Returns a new empty list, so no collection of this container is treated as time
		// sensitive, in line with the empty timestamps.
		return new ArrayList<DbModelCollection<?>>();
	}

	/**
	 * Routes by the object's model type and keys by its full name. A type that getCollection does
	 * not know, such as TABLE_PARTITION, throws IllegalArgumentException.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void put(IContainedObject object) {
		((DbModelCollection) getCollection(object.getDbModelType())).put(object.getFullName(), object);
	}

	@Override
	public void clear() {
		// Clears the nine model collections, then the partitions; the container's name, character
		// set and collation are kept.
		for (DbModelCollection<?> collection : getModelCollections()) {
			collection.clear();
		}
		for (DbCollection<?> collection : getNonModelCollections()) {
			collection.clear();
		}
	}

	@Override
	public String getCharacterSet() {
		return characterSet;
	}

	/**
	 * Plain setter; null is accepted and returned unchanged by getCharacterSet.
	 */
	public void setCharacterSet(String characterSet) {
		this.characterSet = characterSet;
	}

	@Override
	public String getCollation() {
		return collation;
	}

	public void setCollation(String collation) {
		this.collation = collation;
	}
}
