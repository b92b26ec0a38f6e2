/*
 * Models a view as SQL source in a container, tagged as VIEW, together with a sorted column set,
 * three tri-state flags, a check option and an owner. Columns are stored in a set ordered by
 * ArrangeableComparator and handed out live. Equality and hashing cover all of these plus the
 * source, on top of the inherited checks. getCopy builds a fresh view through the overridable
 * getModelCopy and then transfers each property, so a subclass that overrides the hook gets the
 * same transfer.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.view;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.view.CheckOption;
import com.raldaro.toad.dbmodel.postgre.api.postgre.view.IPostgreView;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.SqlObject;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;

import java.util.Objects;
import java.util.Optional;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * PostgreSQL view model
 * <p>
 */
public class PostgreView extends SqlObject implements IPostgreView {

	private static final long															serialVersionUID			= 5503734868051648230L;

	private final SortedSet<IPostgreColumn>												columns						= new TreeSet<>(new ArrangeableComparator());

	/**
	 * These flags are Boolean objects rather than primitives, so null can mean a flag was never
	 * set. The getters return that null as is.
	 */
	private Boolean																		isTemporary;
	private Boolean																		hasSecurityBarrier;
	private Boolean																		isRecursive;

	/**
	 * Starts at NONE, so a view that is never given a check option is compared using that default.
	 */
	private CheckOption																	checkOption					= new CheckOption(CheckOption.CheckOptionEnum.NONE);

	private String																		owner;


	public PostgreView(final String name, final IContainer container, final String sourceCode) {
		super(name, container, sourceCode, DatabaseObjectType.VIEW);
	}

	@Override
	public Boolean isTemporary() {
		return isTemporary;
	}

	public void setTemporary(final Boolean isTemporary) {
		this.isTemporary = isTemporary;
	}

	public void setSecurityBarrier(final Boolean hasSecurityBarrier) {
		this.hasSecurityBarrier = hasSecurityBarrier;
	}

	public void setRecursive(final Boolean isRecursive) {
		this.isRecursive = isRecursive;
	}

	@Override
	public Boolean hasSecurityBarrier() {
		return hasSecurityBarrier;
	}

	@Override
	public Boolean isRecursive() {
		return isRecursive;
	}

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (!(obj instanceof PostgreView))
			return false;
		final PostgreView other = (PostgreView) obj;
		if (!other.canEqual(this))
			return false;
		// The source is compared explicitly here alongside the view's own fields. Two views with
		// identical columns and flags but different SQL text are therefore unequal.
		return Objects.equals(columns, other.columns) && Objects.equals(hasSecurityBarrier, other.hasSecurityBarrier) && Objects.equals(isRecursive, other.isRecursive)
				&& Objects.equals(isTemporary, other.isTemporary) && Objects.equals(checkOption, other.checkOption)
				&& Objects.equals(owner, other.owner) && Objects.equals(getSource(), other.getSource());
	}

	@Override
	public final int hashCode() {
		return Objects.hash(super.hashCode(), columns, hasSecurityBarrier, isRecursive, isTemporary, checkOption, owner, getSource());
	}

	@Override
	public boolean canEqual(final Object other) {
		return other instanceof PostgreView;
	}

	@Override
	public PostgreView getCopy() {
		// The cast requires getModelCopy to return a PostgreView. An override that returns another
		// IPostgreView type fails here with ClassCastException.
		final PostgreView copy = (PostgreView) getModelCopy();
		if (columns != null) {
			// Each column is added as its getCopy result, one at a time through addColumn, so the
			// copy's set is ordered by the same comparator.
			columns.stream().forEach(x -> copy.addColumn(x.getCopy()));
		}
		// Null flags are skipped, which leaves the copy's matching flag at its own null default.
		if (hasSecurityBarrier != null) {
			copy.setSecurityBarrier(new Boolean(hasSecurityBarrier));
		}
		if (isRecursive != null) {
			copy.setRecursive(new Boolean(isRecursive));
		}
		if (isTemporary != null) {
			copy.setTemporary(new Boolean(isTemporary));
		}
		// The check option is carried over so the copy stays equal to this view.
		copy.setCheckOption(checkOption);
		getOwner().ifPresent(copy::setOwner);
		getComment().ifPresent(copy::setComment);
		return copy;
	}

	protected IPostgreView getModelCopy() {
		// Both the name and the source must be non-null, since the String copy constructor throws
		// NullPointerException on null.
		return new PostgreView(new String(getName()), getContainer(), new String(getSource()));
	}

	@Override
	public CheckOption getCheckOption() {
		return checkOption;
	}

	public void setCheckOption(final CheckOption checkOption) {
		this.checkOption = checkOption;
	}

	@Override
	public Optional<String> getOwner() {
		return Optional.ofNullable(owner);
	}

	@Override
	public void setOwner(final String owner) {
		this.owner = owner;
	}

	@Override
	public SortedSet<IPostgreColumn> getColumns() {
		// Returns the stored set itself, so changes made through it alter this view along with its
		// equality and hash.
		return columns;
	}

	@Override
	public void addColumn(final IPostgreColumn column) {
		columns.add(column);
	}

	@Override
	public void removeColumn(final IPostgreColumn column) {
		columns.remove(column);
	}
}
