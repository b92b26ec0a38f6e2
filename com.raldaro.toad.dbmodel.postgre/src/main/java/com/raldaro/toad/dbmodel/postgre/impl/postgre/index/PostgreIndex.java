/*
 * Models a PostgreSQL index on a named table inside a container: a sorted set of index columns
 * plus method, predicate, tablespace, uniqueness, concurrency, comment and optional storage
 * parameters. Columns enter through addColumn, which renumbers existing orders when the set
 * already reports the incoming column, and leave through removeColumn. getIndexColumns hands out a
 * fresh sorted set, so callers cannot change membership directly. getCopy rebuilds an equivalent
 * index field by field, and equals and hashCode cover every field plus the inherited state.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.index;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ContainedDbObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndex;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndexColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndexStorageParameters;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.PostgreSqlIndexMethod;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;

import java.util.Objects;
import java.util.Optional;
import java.util.SortedSet;
import java.util.TreeSet;

public class PostgreIndex extends ContainedDbObject implements IPostgreIndex {

	private static final long serialVersionUID = -5491236717536846593L;

	private String comment;
	private Boolean concurrently = Boolean.FALSE;
	/**
	 * Ordered by ArrangeableComparator, so the TreeSet decides add, contains and remove by that
	 * comparator rather than by the columns' equals.
	 */
	private final SortedSet<IPostgreIndexColumn> indexColumns;
	private PostgreSqlIndexMethod method;
	private String predicate;
	private IPostgreIndexStorageParameters storageParameters;

	private String tableName;
	private String tablespace;
	private Boolean unique = new Boolean(false);

	public PostgreIndex(String name, IContainer container, String tableName) {

		super(name, container, DatabaseObjectType.INDEX);

		// A new index starts with no columns and the B-tree method; a later setMethod replaces the
		// method.
		indexColumns = new TreeSet<>(new ArrangeableComparator());
		method = new PostgreSqlIndexMethod(PostgreSqlIndexMethod.PostgreSqlIndexMethodEnum.BTREE);
		this.tableName = tableName;
	}

	@Override
	public void addColumn(IPostgreIndexColumn indexColumn) {
		// An equal column is already present: shift the orders to make room
		if (indexColumns.contains(indexColumn)) {
			// Walks an array snapshot of the set and raises by one every order at or after the
			// incoming order; for example, existing orders 0,1,2 and an incoming order 1 become
			// 0,2,3, which leaves slot 1 for the new column.
			for (IPostgreIndexColumn column : indexColumns
					.toArray(new IPostgreIndexColumn[0])) {
				if (column.getOrder() >= indexColumn.getOrder()) {
					column.setOrder(column.getOrder() + 1);
				}
			}
		}

		// When the comparator still matches an existing element, TreeSet.add leaves the set
		// unchanged.
		indexColumns.add(indexColumn);
	}

	@Override
	public boolean canEqual(Object other) {
		// Lets equals reject a subclass that narrows canEqual, which keeps equality symmetric
		// between a PostgreIndex and a subclass.
		return other instanceof PostgreIndex;
	}

	@Override
	public final boolean equals(final Object other) {
		if (!(other instanceof PostgreIndex)) {
			return false;
		}

		final PostgreIndex that = (PostgreIndex) other;
		if (!that.canEqual(this)) {
			return false;
		}

		// Every field takes part through null-tolerant Objects.equals, and the inherited
		// ContainedDbObject equality is checked last.
		return Objects.equals(indexColumns, that.indexColumns)
				&& Objects.equals(method, that.method)
				&& Objects.equals(predicate, that.predicate)
				&& Objects.equals(tableName, that.tableName)
				&& Objects.equals(tablespace, that.tablespace)
				&& Objects.equals(unique, that.unique)
				&& Objects.equals(concurrently, that.concurrently)
				&& Objects.equals(comment, that.comment)
				&& Objects.equals(storageParameters, that.storageParameters)
				&& super.equals(that);
	}

	public Optional<String> getComment() {
		return Optional.ofNullable(comment);
	}

	@Override
	public PostgreIndex getCopy() {

		// The copy keeps the same name, container and table name; its constructor sets B-tree, so
		// a null method here leaves the copy with B-tree rather than null.
		PostgreIndex copy = new PostgreIndex(getName(), getContainer(),
				tableName);
		Optional.ofNullable(method).ifPresent(
				meth -> copy.setMethod(new PostgreSqlIndexMethod(
						meth.getEnum())));
		Optional.ofNullable(predicate).ifPresent(
				pred -> copy.setPredicate(new String(pred)));
		Optional.ofNullable(tablespace).ifPresent(
				tspace -> copy.setTablespace(new String(tspace)));
		Optional.ofNullable(unique).ifPresent(
				uniq -> copy.setUnique(new Boolean(uniq)));
		Optional.ofNullable(concurrently).ifPresent(
				conc -> copy.setConcurrently(new Boolean(conc)));
		// Storage parameters are copied through their own getCopy, while the comment string is
		// shared as is.
		Optional.ofNullable(storageParameters).ifPresent(
				sp -> copy.setStorageParameters(sp.getCopy()));
		copy.setComment(comment);

		// Each column is copied and passed through addColumn, so the copy's set is built by the
		// same insertion rules as the original.
		indexColumns.forEach(col -> copy.addColumn(col.getCopy()));

		return copy;
	}

	@Override
	public SortedSet<IPostgreIndexColumn> getIndexColumns() {
		// Returns a new set over the same column objects: adding to or removing from it does not
		// touch the index, but changing a returned column's order does.
		final SortedSet<IPostgreIndexColumn> copy = new TreeSet<>(
				new ArrangeableComparator());
		copy.addAll(indexColumns);
		return copy;
	}

	@Override
	public PostgreSqlIndexMethod getIndexMethod() {
		return method;
	}

	@Override
	public Optional<String> getPredicate() {
		return Optional.ofNullable(predicate);
	}

	@Override
	public Optional<IPostgreIndexStorageParameters> getStorageParameters() {
		return Optional.ofNullable(storageParameters);
	}

	@Override
	public String getTableName() {
		return tableName;
	}

	@Override
	public Optional<String> getTablespace() {
		return Optional.ofNullable(tablespace);
	}

	@Override
	public final int hashCode() {
		// Hashes the same fields that equals compares, plus the inherited hash, so equal indexes
		// hash alike.
		return Objects.hash(super.hashCode(), indexColumns, method, predicate,
				tableName, tablespace, unique, comment, concurrently,
				storageParameters);
	}

	@Override
	public Boolean isConcurrently() {
		return concurrently;
	}

	@Override
	public Boolean isUnique() {
		return unique;
	}

	@Override
	public void removeColumn(IPostgreIndexColumn indexColumn) {
		// Removal is matched by the set's comparator, as with contains.
		indexColumns.remove(indexColumn);
	}

	@Override
	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setConcurrently(Boolean concurrently) {
		this.concurrently = concurrently;
	}

	@Override
	public void setMethod(PostgreSqlIndexMethod method) {
		this.method = method;
	}

	@Override
	public void setPredicate(String predicate) {
		this.predicate = predicate;
	}

	@Override
	public void setStorageParameters(
			IPostgreIndexStorageParameters storageParameters) {
		this.storageParameters = storageParameters;
	}

	@Override
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	@Override
	public void setTablespace(String tablespace) {
		this.tablespace = tablespace;
	}

	@Override
	public void setUnique(Boolean unique) {
		this.unique = unique;
	}
}
