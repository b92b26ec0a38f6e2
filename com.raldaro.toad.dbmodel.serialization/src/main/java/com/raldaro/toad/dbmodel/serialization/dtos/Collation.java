/*
 * DTO of a collation with name, comment and system-specific properties; its properties accessor
 * pair is named collationProperties, not properties as in the other DTOs here.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class Collation extends AbstractDto {

	private String name;
	private String comment;
	private CollationProperties collationProperties;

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

	public CollationProperties getCollationProperties() {
		return collationProperties;
	}

	public void setCollationProperties(CollationProperties collationProperties) {
		this.collationProperties = collationProperties;
	}
}
