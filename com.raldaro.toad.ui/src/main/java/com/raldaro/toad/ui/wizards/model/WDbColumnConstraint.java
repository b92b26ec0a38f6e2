package com.raldaro.toad.ui.wizards.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Constraint over a list of columns, where the list holds references to the columns.
 */
public abstract class WDbColumnConstraint extends WDbStoredObject {

	public WDbColumnConstraint() {
		super(DbObjectTypes.CONSTRAINT);
	}

	protected final List<WDbColumn> constrainedColumns = new ArrayList<>();

	public void assignProperties(final WDbColumnConstraint source) {
		setName(source.getName());
		setScopeName(source.getScopeName());
		constrainedColumns.clear();
		// Only the references are copied, so both constraints share the same column instances.
		constrainedColumns.addAll(source.getConstrainedColumns());
	}

	/**
	 * Gets rid of any references to or instances of stored objects. The list
	 * of constrained columns is cleared in place.
	 */
	@Override
	public void dismissAssociates() {
		constrainedColumns.clear();
		super.dismissAssociates();
	}

	/**
	 * @return the columns
	 */
	public final List<WDbColumn> getConstrainedColumns() {
		return constrainedColumns;
	}
}
