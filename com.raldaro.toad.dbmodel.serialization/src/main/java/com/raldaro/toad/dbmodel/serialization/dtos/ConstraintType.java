/*
 * DTO with one slot per constraint kind: check, foreign key, not null, primary key, unique and
 * exclude. Nothing here requires exactly one slot to be set, so readers tell the kind by which
 * getter returns non-null. Under the NON_NULL inclusion that JsonSerializer sets, only the slots
 * that are set are written.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class ConstraintType extends AbstractDto {

	private CheckConstraint check;
	private ForeignKeyConstraint foreignKey;
	private NotNullConstraint notNull;
	private PrimaryKeyConstraint primaryKey;
	private UniqueConstraint unique;
	private ExcludeConstraint exclude;

	public ExcludeConstraint getExclude() {
		return exclude;
	}

	public void setExclude(ExcludeConstraint exclude) {
		this.exclude = exclude;
	}

	public CheckConstraint getCheck() {
		return check;
	}

	public void setCheck(CheckConstraint check) {
		this.check = check;
	}

	public ForeignKeyConstraint getForeignKey() {
		return foreignKey;
	}

	public void setForeignKey(ForeignKeyConstraint foreignKey) {
		this.foreignKey = foreignKey;
	}

	public NotNullConstraint getNotNull() {
		return notNull;
	}

	public void setNotNull(NotNullConstraint notNull) {
		this.notNull = notNull;
	}

	public PrimaryKeyConstraint getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(PrimaryKeyConstraint primaryKey) {
		this.primaryKey = primaryKey;
	}

	public UniqueConstraint getUnique() {
		return unique;
	}

	public void setUnique(UniqueConstraint unique) {
		this.unique = unique;
	}

}
