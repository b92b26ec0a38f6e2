package com.raldaro.toad.ui.wizards.model;

/**
 * Foreign key model. Only the referenced key name fires a change event; the table name and the
 * primary key flag do not.
 */
public abstract class WDbForeignKeyConstraint extends WDbColumnConstraint {
	/**
	 * Indicates whether a corresponding primary key constraint is generated.
	 */
	private boolean isPrimaryKeyGenerated;

	/**
	 * Represents the name of the referenced key constraint (usually a primary key constraint).
	 * Will be the column constraint to which this constraint refers to.
	 */
	private String referencedKeyConstraintName;

	/**
	 * Represents the name of the table which to which this constraint refers to.
	 */
	private String referencedTableName;

	/**
	 * Default constructor.
	 */
	public WDbForeignKeyConstraint() {
		loadDefaults();
	}

	@Override
	public void assignProperties(final WDbColumnConstraint source) {
		// source must be a WDbForeignKeyConstraint, or the cast below fails.
		super.assignProperties(source);
		WDbForeignKeyConstraint sourceForeignKeyConstraint = (WDbForeignKeyConstraint) source;

		referencedTableName = sourceForeignKeyConstraint.getReferencedTableName();
		setReferencedKeyConstraintName(sourceForeignKeyConstraint.getReferencedKeyConstraintName());
		isPrimaryKeyGenerated = ((WDbForeignKeyConstraint) source).getIsPrimaryKeyGenerated();
	}

	/**
	 * @return the isPrimaryKeyGenerated
	 */
	public final boolean getIsPrimaryKeyGenerated() {
		return isPrimaryKeyGenerated;
	}

	/**
	 * @return the referencedKeyConstraintName
	 */
	public final String getReferencedKeyConstraintName() {
		return referencedKeyConstraintName;
	}

	/**
	 * @return the referenced table of the first constrained column, or an empty string
	 */
	public String getReferencedTableFullName() {
		return getConstrainedColumns().isEmpty() ? "" : getConstrainedColumns().iterator().next().getRefTable();
	}

	/**
	 * @return the referencedTableName
	 */
	public final String getReferencedTableName() {
		return referencedTableName;
	}

	public void loadDefaults() {
		isPrimaryKeyGenerated = false;
	}

	/**
	 * @param value
	 *            the isPrimaryKeyGenerated to set
	 */
	public final void setIsPrimaryKeyGenerated(final boolean value) {
		isPrimaryKeyGenerated = value;
	}

	/**
	 * @param value
	 *            the referencedKeyConstraintName to set
	 */
	public final void setReferencedKeyConstraintName(final String value) {
		String referencedKeyConstraintName = this.referencedKeyConstraintName;
		this.referencedKeyConstraintName = value;
		firePropertyChange("referencedKeyConstraintName", referencedKeyConstraintName, value);
	}

	/**
	 * @param value
	 *            the referencedTableName to set
	 */
	public final void setReferencedTableName(final String value) {
		referencedTableName = value;
	}
}
