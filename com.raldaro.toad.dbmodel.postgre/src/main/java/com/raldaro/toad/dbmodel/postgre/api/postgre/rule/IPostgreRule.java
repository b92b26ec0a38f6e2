/*
 * Models a rule: the triggering Event held in an EnumWrapper, the target table name, an optional
 * condition, the INSTEAD flag and the rule's commands kept as one string.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.rule;

import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.api.IContainedObject;

import java.util.Optional;

public interface IPostgreRule extends IContainedObject {

	EnumWrapper<Event> getEvent();
	void setEvent(EnumWrapper<Event> event);
	
	String getTableName();
	void setTableName(String tableName);
	
	void setCondition(String condition);
	Optional<String> getCondition();
	
	Boolean isInstead();
	void setInstead(Boolean isInstead);
	
	/**
	 * The getter is getRulesCommands but the setter is setRuleCommands, so search for both names.
	 */
	String getRulesCommands();
	void setRuleCommands(String commands);

	@Override
	IPostgreRule getCopy();
	
	public enum Event{
		SELECT,
		UPDATE,
		INSERT,
		DELETE;
	}
}
