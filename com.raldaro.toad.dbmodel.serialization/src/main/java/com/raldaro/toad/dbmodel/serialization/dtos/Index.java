/*
 * Describes one index as plain mutable fields: id, name, comment, method text, a uniqueness flag,
 * an IndexType and typed properties. unique is a Boolean, so an absent value stays null rather
 * than false.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class Index extends AbstractDto {

	private String id;
	private String name;
	private String comment;
	private String method;
	private Boolean unique;
	private IndexType type;
	private IndexProperties properties;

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

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	/**
	 * Returns the wrapper as stored, so unboxing it into a boolean throws NullPointerException
	 * when unique was never set.
	 */
	public Boolean isUnique() {
		return unique;
	}

	public void setUnique(Boolean unique) {
		this.unique = unique;
	}

	public IndexType getType() {
		return type;
	}

	public void setType(IndexType type) {
		this.type = type;
	}

	public IndexProperties getProperties() {
		return properties;
	}

	public void setProperties(IndexProperties properties) {
		this.properties = properties;
	}
}
