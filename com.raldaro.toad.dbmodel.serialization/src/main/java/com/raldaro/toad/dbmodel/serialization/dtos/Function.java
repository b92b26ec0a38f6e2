/*
 * Carries a stored function as plain fields that accessors set and read, with no checks or
 * defaults. Every reference field stays null until it is set. The parameter array is stored as
 * passed. Each RoutineParameter holds its own position, and nothing here ties the array order to
 * those positions.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

/**
 * Stored function. The return type is written as the return clause; returns is the older single data type form, still read.
 */
public class Function extends AbstractDto {

	private String id;
	private String name;
	private String definer;
	private String body;
	private String comment;
	private RoutineParameter[] params;
	/**
	 * Both return fields may be set at once. Nothing in this class keeps them in step, so a reader
	 * that gets both must pick one.
	 */
	private ReturnClause returnClause;
	private DataType returns;
	private FunctionProperties properties;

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

	public ReturnClause getReturnClause() {
		return returnClause;
	}

	public void setReturnClause(ReturnClause returnClause) {
		this.returnClause = returnClause;
	}

	public DataType getReturns() {
		return returns;
	}

	public void setReturns(DataType returns) {
		this.returns = returns;
	}

	public FunctionProperties getProperties() {
		return properties;
	}

	public void setProperties(FunctionProperties properties) {
		this.properties = properties;
	}
}
