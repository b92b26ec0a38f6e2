/*
 * DTO for a data type: raw text, name, optional parameters and a reference, plus a helper that
 * fills the parameter values into the text.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class DataType extends AbstractDto {

	private String text;
	private String name;
	private DataTypeParam[] params;
	private DataTypeRef ref;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public DataTypeParam[] getParams() {
		return params;
	}

	public void setParams(DataTypeParam[] params) {
		this.params = params;
	}

	public DataTypeRef getRef() {
		return ref;
	}

	public void setRef(DataTypeRef ref) {
		this.ref = ref;
	}

	/**
	 * Builds the final type text by replacing each ${position} placeholder with its parameter's
	 * value; for example, text NUMBER(${1},${2}) with params 1=10 and 2=2 gives NUMBER(10,2). Null
	 * params return the text unchanged, and JsonIgnore keeps this derived value out of JSON.
	 */
	@JsonIgnore
	public String getCompletedText() {
		String completedText = text;
		if (params == null) {
			return completedText;
		}
		for (DataTypeParam par : params) {
			completedText = completedText.replace("${" + par.getPosition() + "}", par.getValue());
		}
		return completedText;
	}
}
