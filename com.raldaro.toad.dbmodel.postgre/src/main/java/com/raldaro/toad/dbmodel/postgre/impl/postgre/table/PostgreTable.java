/*
 * Models a table held in a container: its ordered columns, a list of constraints, storage
 * parameters, an on-commit clause, tablespace, temporary, unlogged and OIDS flags, owner, comment
 * and a list of extensions. The getters for columns, constraints and extensions hand out copies,
 * while getStorageParameters returns the live map. getCopy rebuilds the table through the same add
 * methods a caller would use, duplicating columns, constraints and extensions through their own
 * getCopy. equals and hashCode combine the superclass state with these fields.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.table;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ContainedDbObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.ITableExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.OnCommitClause;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class PostgreTable extends ContainedDbObject implements IPostgreTable {

	private static final long serialVersionUID = 720369302646625947L;
	/**
	 * Sorted by ArrangeableComparator, so membership and duplicate checks in this set go through
	 * the comparator rather than equals.
	 */
	private final SortedSet<IPostgreColumn> columns = new TreeSet<>(new ArrangeableComparator());
	private final List<IPostgreConstraint> constraints = new ArrayList<>();
	private OnCommitClause onCommit;
	private final Map<String, String> storageParameters = new HashMap<>();
	private final List<ITableExtension> extensions = new ArrayList<>();
	private String tablespace;

	private Boolean hasOIDS = new Boolean(false);
	private Boolean isTemporary = new Boolean(false);
	private Boolean isUnlogged = new Boolean(false);

	private String owner;

	private String comment;

	public PostgreTable(String name, IContainer container) {
		super(name, container, DatabaseObjectType.TABLE);
	}

	@Override
	public SortedSet<IPostgreColumn> getColumns() {
		final TreeSet<IPostgreColumn> result = new TreeSet<>(new ArrangeableComparator());
		result.addAll(this.columns);
		return result;
	}

	@Override
	public List<IPostgreConstraint> getConstraints() {
		final ArrayList<IPostgreConstraint> result = new ArrayList<>();
		result.addAll(this.constraints);
		return result;
	}

	@Override
	public Boolean isTemporary() {
		return this.isTemporary;
	}

	@Override
	public Boolean isUnlogged() {
		return this.isUnlogged;
	}

	@Override
	public Map<String, String> getStorageParameters() {
		// Returns the stored map itself, so a caller that changes it changes this table.
		return this.storageParameters;
	}

	@Override
	public OnCommitClause getOnCommitClause() {
		return this.onCommit;
	}

	@Override
	public String getTablespace() {
		return this.tablespace;
	}

	@Override
	public Boolean hasOIDS() {
		return this.hasOIDS;
	}

	@Override
	public void addColumn(IPostgreColumn entry) {
		// When the set already holds a column the comparator ranks equal to entry, each column
		// whose order is at or above entry's order is moved up by one before entry is added. For
		// example, existing orders 1, 2, 3 and an entry with order 2 leave the columns at 1, 3, 4,
		// and then the entry with order 2 is added. Looping over an array snapshot keeps the loop
		// from walking the set while its elements change.
		if (this.columns.contains(entry)) {
			for (IPostgreColumn tc : this.columns.toArray(new IPostgreColumn[] {})) {
				if (tc.getOrder() >= entry.getOrder())
					tc.setOrder(tc.getOrder() + 1);
			}
		}
		this.columns.add(entry);
	}

	@Override
	public void removeColumn(IPostgreColumn entry) {
		// Removal matches by equals, not by the comparator, so a column that only sorts at the
		// same position as entry is kept.
		this.columns.removeIf(x -> x.equals(entry));
	}

	@Override
	public void addConstraint(IPostgreConstraint arg) {
		this.constraints.add(arg);
	}

	@Override
	public void setIsTemporary(Boolean temporary) {
		this.isTemporary = temporary;
	}

	@Override
	public void setIsUnlogged(Boolean unlogged) {
		this.isUnlogged = unlogged;
	}

	@Override
	public void addStorageParameter(String name, String value) {
		this.storageParameters.put(name, value);
	}

	@Override
	public void removeStorageParameter(String name) {
		this.storageParameters.remove(name);
	}

	@Override
	public void setOnCommitClause(OnCommitClause arg) {
		this.onCommit = arg;
	}

	@Override
	public void setTablespace(String ts) {
		this.tablespace = ts;
	}

	@Override
	public void setHasOIDS(Boolean bool) {
		this.hasOIDS = bool;
	}

	@Override
	public IPostgreTable getCopy() {
		final String name = new String(this.getName());
		final PostgreTable result = new PostgreTable(name, this.getContainer());
		this.copyColumns().stream().forEach(result::addColumn);
		this.copyConstraints().stream().forEach(result::addConstraint);
		result.setDynamicProperties(new HashMap<>(this.getDynamicProperties()));
		if (this.hasOIDS != null)
			result.setHasOIDS(new Boolean(this.hasOIDS));
		if (this.isTemporary != null)
			result.setIsTemporary(new Boolean(this.isTemporary));
		if (this.isUnlogged != null)
			result.setIsUnlogged(new Boolean(this.isUnlogged));
		if (this.tablespace != null)
			result.setTablespace(new String(this.tablespace));
		getComment().ifPresent(result::setComment);
		getOwner().ifPresent(result::setOwner);

		this.copyStorageParams().entrySet().stream().forEach(p -> result.addStorageParameter(p.getKey(), p.getValue()));

		// copyExtensions keeps the source order, so the copy's list order matches the source, as
		// list equality is order-sensitive.
		this.copyExtensions().stream().forEach(result::addExtension);
		return result;
	}

	private Set<ITableExtension> copyExtensions() {
		return this.extensions.stream()
				.map(ITableExtension::getCopy)
				.collect(Collectors.toCollection(LinkedHashSet::new));
	}

	private Map<String, String> copyStorageParams() {
		final HashMap<String, String> result = new HashMap<>();
		for (final Map.Entry<String, String> v : this.getStorageParameters().entrySet()) {
			result.put(new String(v.getKey()), new String(v.getValue()));
		}
		return result;
	}

	private List<IPostgreConstraint> copyConstraints() {
		return this.getConstraints().stream()
				.map(IPostgreConstraint::getCopy)
				.collect(Collectors.toList());
	}

	private SortedSet<IPostgreColumn> copyColumns() {
		final SortedSet<IPostgreColumn> result = new TreeSet<>(new ArrangeableComparator());
		// Each column is copied through its own getCopy into a new set that uses the same
		// comparator.
		for (final IPostgreColumn i : this.getColumns())
			result.add(i.getCopy());
		return result;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o)
			return true;
		if (!super.equals(o))
			return false;
		if (!(o instanceof PostgreTable))
			return false;
		PostgreTable other = (PostgreTable) o;
		return (other.canEqual(this) 
				&& Objects.equals(this.hasOIDS, other.hasOIDS)
				&& Objects.equals(this.isTemporary, other.isTemporary)
				&& Objects.equals(this.isUnlogged, other.isUnlogged)
				&& Objects.equals(this.onCommit, other.onCommit)
				&& Objects.equals(this.storageParameters, other.storageParameters)
				&& Objects.equals(this.tablespace, other.tablespace)
				&& Objects.equals(this.columns, other.columns) 
				&& Objects.equals(this.constraints, other.constraints)
				&& Objects.equals(this.extensions, other.extensions)
				&& Objects.equals(this.owner, other.owner)
				&& Objects.equals(this.comment, other.comment));
	}

	@Override
	public final int hashCode() {
		return Objects.hash(super.hashCode(),
				this.hasOIDS,
				this.isTemporary,
				this.isUnlogged,
				this.onCommit,
				this.storageParameters,
				this.tablespace,
				this.columns,
				this.constraints,
				this.extensions,
				this.owner,
				this.comment);
	}

	@Override
	public boolean canEqual(Object o) {
		return (o instanceof PostgreTable);
	}

	@Override
	public void removeConstraint(IPostgreConstraint con) {
		this.constraints.remove(con);
	}

	@Override
	public Set<ITableExtension> getExtensions() {
		// Returns a HashSet snapshot, which drops the list order and any entries that are equal to
		// one another.
		return new HashSet<ITableExtension>(this.extensions);
	}

	@Override
	public <T extends ITableExtension> T getExtension(Class<T> arg) {
		// Returns the first extension in list order whose class is arg or a subtype of it, or null
		// when none matches.
		return this.extensions.stream()
				.filter(ext -> arg.isAssignableFrom(ext.getClass()))
				.map(arg::cast).findFirst()
				.orElse(null);
	}

	@Override
	public void addExtension(ITableExtension arg) {
		// Skips an extension already present by equals, so this method never adds two equal
		// entries to the list.
		if (!this.extensions.contains(arg))
			this.extensions.add(arg);
	}

	@Override
	public void removeExtension(Class<? extends ITableExtension> arg) {
		// Matches are gathered first and removed afterwards, so the list is not modified while it
		// is being streamed; every extension of that class or a subtype is removed.
		Set<ITableExtension> exts = this.extensions.stream()
				.filter(ext -> arg.isAssignableFrom(ext.getClass()))
				.collect(Collectors.toSet());

		this.extensions.removeAll(exts);
	}

	@Override
	public Optional<String> getOwner() {
		return Optional.ofNullable(this.owner);
	}

	@Override
	public void setOwner(String owner) {
		this.owner = owner;
	}

	public Optional<String> getComment() {
		return Optional.ofNullable(this.comment);
	}

	@Override
	public void setComment(String comment) {
		this.comment = comment;
	}
	
}
