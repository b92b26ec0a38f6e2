package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

/**
 * Rewrite rule; the dialect subclass carries the rule itself.
 */
public class Rule extends AbstractDto {

	/**
	 * Name of the rule. This class adds nothing else to AbstractDto.
	 */
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
