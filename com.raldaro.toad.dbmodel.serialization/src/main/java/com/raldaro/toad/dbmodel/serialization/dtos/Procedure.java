/*
 * Carries a stored procedure in the same shape as Function but with no return data: id, name,
 * definer, body, comment, parameters and typed properties. All are plain fields that stay null
 * until set. The parameter array is stored by reference, and each entry's position field is
 * independent of its index in the array.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class Procedure extends AbstractDto {

	private String id;
	private String name;
	private String definer;
	private String body;
	private String comment;
	private RoutineParameter[] params;
	private ProcedureProperties properties;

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

	public String getDefiner() {
		return definer;
	}

	public void setDefiner(String definer) {
		this.definer = definer;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public RoutineParameter[] getParams() {
		return params;
	}

	public void setParams(RoutineParameter[] params) {
		this.params = params;
	}

	public ProcedureProperties getProperties() {
		return properties;
	}

	public void setProperties(ProcedureProperties properties) {
		this.properties = properties;
	}
}
