/*
 * Base for table-like objects in a schema. Columns come from the table's detail, while triggers
 * and constraints come from collections on the object itself. Truncate and row-count commands are
 * built from named query templates filled with the table's script name. Invalidating the table
 * marks the parent's trigger and constraint collections for lazy reload. It also keeps an
 * in-memory list of table extensions, looked up and removed by class, where subclasses of the
 * given class also match.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.ConstraintType;
import com.raldaro.toad.model.GrantType;
import com.raldaro.toad.model.IConstraint;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.ITableExtension;
import com.raldaro.toad.model.IUniqueConstraint;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.ISqlQueryableVisitor;
import com.raldaro.toad.model.visitor.ISqlTableVisitor;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.detail.PgAbstractTableDetail;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public abstract class AbstractPgTable extends AbstractPgGrantableDBO implements ISqlTable, IRenameable, IPgQueryable {

	/**
	 * Keeps insertion order and holds no equal duplicates, because addExtension checks contains
	 * first.
	 */
	private final List<ITableExtension> extensions = new ArrayList<>();
	/**
	 * Privilege types that grant handling reports for tables.
	 */
	private static final GrantType[] GRANT_TYPES = new GrantType[] { GrantType.SELECT, GrantType.INSERT, GrantType.UPDATE, GrantType.DELETE,
			GrantType.TRUNCATE, GrantType.REFERENCES, GrantType.TRIGGER };

	protected AbstractPgTable(IDbo parent, IDbStructDef structDef, String name, ModelType type, long oid) {
		super(parent, structDef, name, type, oid);
	}

	@Override
	public void invalidate() {
		// After the inherited invalidation, the parent's trigger and constraint collections are
		// reloaded lazily, because their entries may refer to this table's columns.
		super.invalidate();
		// triggers and constraints can be based on our columns
		getParent().getCollection(ModelType.TRIGGER).load(LoadType.RELOAD_LAZY);
		getParent().getCollection(ModelType.CONSTRAINT).load(LoadType.RELOAD_LAZY);
	}

	public PgSchema getSchema() {
		// The cast expects the parent to be a PgSchema; any other parent type throws
		// ClassCastException.
		return (PgSchema) getParent();
	}

	@Override
	public IExecutable getTruncateCommand(boolean cascade) {
		// With cascade, " CASCADE" is appended to the TRUNCATE template before formatting, and the
		// script name is then supplied as argument {0}.
		return new Executable(
				MessageFormat.format(PgQueryLibrary.query("TRUNCATE") + (cascade ? " CASCADE" : ""), getScriptName(true)));
	}

	@Override
	public IDboCollection<IPgColumn> getColumns() {
		// Read straight from the detail, the same source getCollection uses for COLUMN.
		return getDetail().getCollection(ModelType.COLUMN);
	}

	@Override
	public List<ISqlColumn> getColumnsSortedByPosition() {
		// copy the columns and order them by their position in the table
		List<ISqlColumn> sortedColumns = new ArrayList<>(getDetail().getColumns().getModels());

		// Sorts ascending by position, so positions 3, 1, 2 come back as 1, 2, 3. Collections.sort
		// is stable, so equal positions keep collection order.
		Collections.sort(sortedColumns,
				(column1, column2) -> Integer.compare(column1.getPosition(), column2.getPosition()));

		return sortedColumns;
	}

	@Override
	public IExecutable getCountRowsCommand() {
		return new Executable(
				MessageFormat.format(PgQueryLibrary.query("COUNT_ROWS"), getScriptName(true)));
	}

	@Override
	public IUniqueConstraint getPrimaryKey() {
		// Looking for a primary key can be done asynchronously
		IDboCollection col = getCollection(ModelType.CONSTRAINT);
		// A key is found only when constraints are already loaded. Otherwise an asynchronous load
		// is started and null is returned, so a first call can return null while a later call
		// finds the key.
		if (col.isLoaded()) {
			for (Object obj : col) {
				IConstraint constraint = (IConstraint) obj;
				// A constraint counts only if it belongs to this table, is a unique constraint and
				// has the PRIMARY_KEY type. The first such match is returned.
				if (constraint.getQueryable().equals(this) && (constraint instanceof IUniqueConstraint)
						&& constraint.getConstraintType() == ConstraintType.PRIMARY_KEY)

					return (IUniqueConstraint) constraint;
			}
		} else {
			// Collection will be asynchronously loaded
			getConnector().asyncResolveCollection(col);
		}
		// Also reached when the collection is loaded but holds no matching primary key.
		return null;
	}

	@Override
	public IDboCollection<PgTrigger> getTriggers() {
		return getCollection(ModelType.TRIGGER);
	}

	@Override
	public GrantType[] getUsedPrivilegeTypes() {
		return GRANT_TYPES;
	}

	@Override
	public PgAbstractTableDetail getDetail() {
		return (PgAbstractTableDetail) super.getDetail();
	}

	@Override
	public <T extends IDbo> IDboCollection<T> getCollection(ModelType modelType) {
		if (modelType == ModelType.COLUMN) {
			// Columns are served from the detail, and every other model type uses the inherited
			// lookup.
			return getDetail().getCollection(modelType);
		}
		return super.getCollection(modelType);
	}

	@Override
	public void accept(IDboVisitor visitor) {
		// Table visitors are tried first, then queryable visitors, then the grantable base.
		if (visitor instanceof ISqlTableVisitor) {
			((ISqlTableVisitor) visitor).visit(this);
		} else if (visitor instanceof ISqlQueryableVisitor) {
			((ISqlQueryableVisitor) visitor).visit(this);
		} else {
			super.accept(visitor);
		}
	}

	@Override
	public Set<ITableExtension> getExtensions() {
		// Returns a copy, so changes to the returned set do not touch the stored list.
		return new HashSet<>(this.extensions);
	}

	@Override
	public ITableExtension getExtension(Class<? extends ITableExtension> extension) {
		// Returns the first extension whose class is the given type or a subtype of it, and null
		// when none match.
		return this.extensions.stream()
				.filter(ext -> extension.isAssignableFrom(ext.getClass()))
				.findFirst().orElse(null);
	}

	@Override
	public void addExtension(ITableExtension extension) {
		// Duplicates are detected with equals, so adding the same extension twice keeps one entry.
		if (!this.extensions.contains(extension)) {
			this.extensions.add(extension);
		}
	}

	@Override
	public void removeExtension(Class<? extends ITableExtension> extension) {
		// Every extension assignable to the given class is removed, not only the first. Removing a
		// type that is absent changes nothing.
		Set<ITableExtension> extensionsToRemove = this.extensions.stream()
				.filter(ext -> extension.isAssignableFrom(ext.getClass()))
				.collect(Collectors.toSet());
		this.extensions.removeAll(extensionsToRemove);
	}
}
