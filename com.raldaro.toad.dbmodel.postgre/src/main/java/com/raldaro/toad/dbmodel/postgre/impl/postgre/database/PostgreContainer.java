/*
 * Groups the object collections of one PostgreSQL container and routes objects into them by their
 * database object type. The constructor builds every collection with this container as its owner,
 * then links table-like collections to the child collections they depend on and attaches loader
 * initializers to views, materialized views and foreign tables. getCollection maps a
 * DatabaseObjectType to its collection; put uses it to store an object under its full name.
 * getModelCollections feeds clear, while getComparableModelCollections gives the same top-level
 * collections as an ordered list. Owner and comment are plain nullable strings returned as
 * Optional.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.database;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.impl.Container;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.impl.loader.initializer.AbstractContainerInitializer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreDbModel;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collections.PostgreAggregateCollection;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collections.PostgreCollationCollection;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collections.PostgreColumnCollection;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collections.PostgreConstraintCollection;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collections.PostgreDomainCollection;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collections.PostgreForeignTableCollection;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collections.PostgreFunctionCollection;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collections.PostgreIndexCollection;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collections.PostgreMatViewColumnCollection;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collections.PostgreMaterializedViewCollection;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collections.PostgreSequenceCollection;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collections.PostgreTableCollection;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collections.PostgreTriggerCollection;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collections.PostgreTriggerFunctionCollection;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collections.PostgreTypeCollection;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collections.PostgreViewCollection;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collections.PostgreViewColumnCollection;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.initializer.PostgreForeignTableInitializer;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.initializer.PostgreMatViewInitializer;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.initializer.PostgreViewInitializer;
import com.raldaro.toad.util.structures.Tuples;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

public class PostgreContainer extends Container implements IPostgreContainer {
	private static final long serialVersionUID = 3810406779971954518L;

	private final PostgreTableCollection tables;
	private final PostgreTriggerCollection triggers;
	private final PostgreFunctionCollection functions;
	private final PostgreTriggerFunctionCollection triggerFunctions;
	private final PostgreIndexCollection indexes;
	private final PostgreViewCollection views;	
	/**
	 * Shared by tables and foreign tables, which both list it as a dependent collection.
	 */
	private final PostgreColumnCollection columns;
	private final PostgreConstraintCollection constraints;
	private final PostgreMaterializedViewCollection matViews;
	private final PostgreTypeCollection types;
	private final PostgreCollationCollection collations;
	private final PostgreSequenceCollection sequences;
	private final PostgreForeignTableCollection foreignTables;
	private final PostgreDomainCollection domains;
	private final PostgreAggregateCollection aggregates;
	private final PostgreViewColumnCollection viewColumns;
	private final PostgreMatViewColumnCollection matViewColumns;
	/**
	 * Owner and comment may stay null; their getters wrap them in Optional.
	 */
	private String owner;
	private String comment;

	public PostgreContainer(String name, IDbModel model) {
		super(name, model);
		// The child collections are created first because the table, view and materialized view
		// collections below take them as dependents; built later, those collections would be
		// handed null entries.
		this.columns = new PostgreColumnCollection(this);
		this.viewColumns = new PostgreViewColumnCollection(this);
		this.matViewColumns = new PostgreMatViewColumnCollection(this);
		
		this.constraints = new PostgreConstraintCollection(this);
		this.tables = new PostgreTableCollection(this);
		// Tables and foreign tables share this same column and constraint pair.
		this.tables.setDependentCollections(new DbCollection<?>[]{ this.columns, this.constraints });
		this.triggers = new PostgreTriggerCollection(this);
		this.functions = new PostgreFunctionCollection(this);
		this.triggerFunctions = new PostgreTriggerFunctionCollection(this);
		this.indexes = new PostgreIndexCollection(this);
		this.views = new PostgreViewCollection(this);
		this.views.setDependentCollections(new DbCollection<?>[]{this.viewColumns});
		// Views, materialized views and foreign tables each get one initializer; the other
		// collections get none.
		this.views.setContainerInitializers(new AbstractContainerInitializer[]{new PostgreViewInitializer()});		
		this.matViews = new PostgreMaterializedViewCollection(this);
		this.matViews.setDependentCollections(new DbCollection<?>[]{this.matViewColumns});
		this.matViews.setContainerInitializers(new AbstractContainerInitializer[]{new PostgreMatViewInitializer()});
		this.types = new PostgreTypeCollection(this);
		this.collations = new PostgreCollationCollection(this);
		this.sequences = new PostgreSequenceCollection(this);
		this.foreignTables = new PostgreForeignTableCollection(this);
		this.foreignTables.setDependentCollections(new DbCollection<?>[]{this.columns, this.constraints});
		this.foreignTables.setContainerInitializers(new AbstractContainerInitializer[]{new PostgreForeignTableInitializer()});
		this.domains = new PostgreDomainCollection(this);
		this.aggregates = new PostgreAggregateCollection(this);
	}

	/**
	 * The cast assumes the model given to the constructor implements IPostgreDbModel; any other
	 * model makes this call throw ClassCastException.
	 */
	public IPostgreDbModel getDbModel() {
		return (IPostgreDbModel)super.getDbModel();
	}

	public PostgreTableCollection getTables() {
		return this.tables;
	}

	public PostgreTriggerCollection getTriggers() {
		return this.triggers;
	}

	public PostgreFunctionCollection getFunctions() {
		return this.functions;
	}

	public PostgreTriggerFunctionCollection getTriggerFunctions() {
		return this.triggerFunctions;
	}

	public PostgreIndexCollection getIndexes() {
		return this.indexes;
	}

	public PostgreViewCollection getViews() {
		return this.views;
	}
	
	public PostgreColumnCollection getColumns() {
		return this.columns;
	}

	public PostgreConstraintCollection getConstraints() {
		return this.constraints;
	}

	public PostgreMaterializedViewCollection getMaterializedViews() {
		return this.matViews;
	}

	public PostgreForeignTableCollection getForeignTables() {
		return this.foreignTables;
	}

	/**
	 * Declared with the generic collection type, not the concrete PostgreTypeCollection the field
	 * holds.
	 */
	public DbModelCollection<IPostgreType> getTypes() {
		return this.types;
	}

	public PostgreCollationCollection getCollations() {
		return this.collations;
	}

	public PostgreSequenceCollection getSequences() {
		return this.sequences;
	}

	public PostgreDomainCollection getDomains() {
		return this.domains;
	}

	public PostgreAggregateCollection getAggregates() {
		return this.aggregates;
	}

	public PostgreMatViewColumnCollection getMatViewColumns() {
		return this.matViewColumns;
	}
	
	public PostgreViewColumnCollection getViewColumns() {
		return this.viewColumns;
	}

	/**
	 * Covers 17 object types; a null type or any other type throws IllegalArgumentException. For
	 * example, COLUMN returns the shared column collection, even though that collection is not
	 * among the model collections.
	 */
	public DbModelCollection<?> getCollection(DatabaseObjectType type) {
		if (type == null) {
			throw new IllegalArgumentException("Null type");
		}

		switch (type) {
			case INDEX:
				return getIndexes();
			case TRIGGER:
				return getTriggers();
			case TABLE:
				return getTables();
			case VIEW:
				return getViews();
			case MATERIALIZED_VIEW:
				return getMaterializedViews();
			case FUNCTION:
				return getFunctions();
			case COLUMN:
				return getColumns();
			case SEQUENCE:
				return getSequences();
			case CONSTRAINT:
				return getConstraints();
			case TYPE:
				return getTypes();
			case VIEW_COLUMN:
				return getViewColumns();
			case COLLATION:
				return getCollations();
			case FOREIGN_TABLE:
				return getForeignTables();
			case TRIGGER_FUNCTION:
				return getTriggerFunctions();
			case DOMAIN:
				return getDomains();
			case AGGREGATE:
				return getAggregates();
			case MATERIALIZED_VIEW_COLUMN:
				return getMatViewColumns();				
			default:
				throw new IllegalArgumentException("No such collection for the object type: " + type);
		}
	}

	/**
	 * Holds the 13 top-level collections. Column, constraint, view-column and
	 * materialized-view-column collections are left out. Being a HashSet, it has no fixed
	 * iteration order, and a fresh set is built on every call.
	 */
	public Set<DbModelCollection<? extends IContainedObject>> getModelCollections() {
		Set<DbModelCollection<? extends IContainedObject>> set = new HashSet();
		set.addAll(Arrays.<DbModelCollection<? extends IContainedObject>>asList(new DbModelCollection[]{ getTables(), getTriggers(), getViews(), getMaterializedViews(), getFunctions(), getTriggerFunctions(), getCollations(), getTypes(), getIndexes(), getSequences(), getDomains(), getAggregates(), getForeignTables() }));
		return set;
	}

	/**
	 * Holds the same 13 collections as getModelCollections, but as a list whose order is kept.
	 * Triggers come before tables, and indexes come before functions.
	 */
	public List<DbModelCollection<? extends IContainedObject>> getComparableModelCollections() {
		List<DbModelCollection<? extends IContainedObject>> list = new ArrayList();		
		list.addAll(Arrays.<DbModelCollection<? extends IContainedObject>>asList(new DbModelCollection[]{ getTriggers(), getTables(), getViews(), getMaterializedViews(), getIndexes(), getFunctions(), getTriggerFunctions(), getCollations(), getSequences(), getTypes(), getDomains(), getAggregates(), getForeignTables() }));
		return list;
	}
	/**
	 * Always empty, so the second loop in clear does nothing.
	 */
	public DbCollection<?>[] getNonModelCollections() {
		return new DbCollection[0];
	}

	/**
	 * Clears only the top-level collections. The column, constraint and view-column collections
	 * are not in that set, so this loop does not clear them itself.
	 */
	public void clear() {
		for (DbModelCollection<? extends IContainedObject> collection : getModelCollections()) {
			if (collection != null) {
				collection.clear();
			}
		}
		for (DbCollection<?> collection : getNonModelCollections()) {
			if (collection != null) {
				collection.clear();
			}
		}
	}

	/**
	 * Returns an empty array whatever the setting is.
	 */
	public DbCollection<?>[] getCompareDependentCollections(CompareSettings.CompareSetting setting) {
		return new DbCollection[0];
	}

	/**
	 * The object's own type picks the collection, so an object whose type getCollection does not
	 * map throws IllegalArgumentException here. The raw collection type lets any contained object
	 * be stored under its full name without a compile-time type check.
	 */
	public void put(IContainedObject object) {
		DbModelCollection collection = getCollection(object.getDbModelType());
		collection.put(object.getFullName(), object);
	}

	/**
	 * No timestamp collection is kept here; the result is always null, so callers must check for
	 * it.
	 */
	public ContainedDbCollection<Tuples.Triple<DatabaseObjectType, String, Date>> getTimestamps() {
		return null;
	}

	/**
	 * Returns a new empty list on each call, so no collection here counts as time-sensitive.
	 */
	public Collection<DbModelCollection<?>> getTimeSensitiveModelCollections() {
		return new ArrayList();
	}

	/**
	 * Empty when no owner was set, or when it was set to null.
	 */
	public Optional<String> getOwner() {
		return Optional.ofNullable(owner);
	}

	/**
	 * Passing null clears the owner.
	 */
	public void setOwner(String owner) {
		this.owner = owner;		
	}

	public Optional<String> getComment() {
		return Optional.ofNullable(comment);
	}

	/**
	 * Passing null clears the comment, and getComment then returns an empty Optional.
	 */
	public void setComment(String comment) {
		this.comment = comment;
		
	}
}
