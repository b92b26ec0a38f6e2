/*
 * Carries one table for serialization: id, name, comment, a temporary flag, its type, constraints,
 * indexes, partitioning and typed properties. Each is a plain field that stays null until set.
 * Arrays are stored and returned by reference, so edits to the caller's array show through.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

/**
 * Table: the columns sit in type.relational, constraints and partitioning beside them.
 */
public class Table extends AbstractDto {

	private String id;
	private String name;
	private String comment;
	private Boolean temporary;
	private TableType type;
	private Constraint[] constraints;
	/**
	 * Each Index carries its own id and name. The array order is whatever the writer supplied.
	 */
	private Index[] indexes;
	private Partitioning partitioning;
	private TableProperties properties;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Returns the Boolean wrapper, so unboxing it when temporary was never set throws
	 * NullPointerException.
	 */
	public Boolean isTemporary() {
		return temporary;
	}

	public void setTemporary(Boolean temporary) {
		this.temporary = temporary;
	}

	public TableType getType() {
		return type;
	}

	public void setType(TableType type) {
		this.type = type;
	}

	public Constraint[] getConstraints() {
		return constraints;
	}

	public void setConstraints(Constraint[] constraints) {
		this.constraints = constraints;
	}

	public Index[] getIndexes() {
		return indexes;
	}

	public void setIndexes(Index[] indexes) {
		this.indexes = indexes;
	}

	public Partitioning getPartitioning() {
		return partitioning;
	}

	public void setPartitioning(Partitioning partitioning) {
		this.partitioning = partitioning;
	}

	public TableProperties getProperties() {
		return properties;
	}

	public void setProperties(TableProperties properties) {
		this.properties = properties;
	}
}
