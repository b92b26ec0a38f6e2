/*
 * Extends Rule with the rule's table name, event, condition and command text as plain strings,
 * plus the instead flag.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.dtos;

import com.raldaro.toad.dbmodel.serialization.dtos.Rule;

public class PostgreRuleDto extends Rule {

	private String tableName;
	private String event;
	private String condition;
	private String commands;
	/**
	 * Boxed, so null is stored apart from false; unboxing it without a null check throws
	 * NullPointerException.
	 */
	private Boolean instead;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getCommands() {
		return commands;
	}

	public void setCommands(String commands) {
		this.commands = commands;
	}

	public Boolean getInstead() {
		return instead;
	}

	public void setInstead(Boolean instead) {
		this.instead = instead;
	}
}
