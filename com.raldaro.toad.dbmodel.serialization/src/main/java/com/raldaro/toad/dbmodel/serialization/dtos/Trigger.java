/*
 * Carries a trigger as plain fields: id, name, comment, timing text, both forms of its action, the
 * object it fires on and typed properties. All stay null until set. time is free text with no
 * check on its value. The accessors keep action and triggerAction independent, so both can be set
 * at once and neither clears the other.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

/**
 * Trigger. action is the older plain source text, still read when triggerAction is missing.
 */
public class Trigger extends AbstractDto {

	private String id;
	private String name;
	private String comment;
	private String time;
	private String action;
	private TriggerAction triggerAction;
	private TriggerOn on;
	private TriggerProperties properties;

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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public TriggerAction getTriggerAction() {
		return triggerAction;
	}

	public void setTriggerAction(TriggerAction triggerAction) {
		this.triggerAction = triggerAction;
	}

	public TriggerOn getOn() {
		return on;
	}

	public void setOn(TriggerOn on) {
		this.on = on;
	}

	public TriggerProperties getProperties() {
		return properties;
	}

	public void setProperties(TriggerProperties properties) {
		this.properties = properties;
	}
}
