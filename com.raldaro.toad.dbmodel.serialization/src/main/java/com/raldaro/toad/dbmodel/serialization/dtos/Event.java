/*
 * DTO of a scheduled event. It holds an id kept apart from the name, a definer, body text, a
 * comment, a nested EventSchedule, preserve and enablement settings as raw strings, and a lastDdl
 * timestamp. No field is checked or defaulted, so each one stays null until set.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

import java.util.Date;

public class Event extends AbstractDto {

	private String id;
	private String name;
	private String definer;
	private String body;
	private String comment;
	private EventSchedule schedule;
	private String preserve;
	private String enablement;
	/**
	 * A Date, which the registries' getSerializers map pairs with the serializer that writes it as
	 * text in DATE_PATTERN.
	 */
	private Date lastDdl;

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

	public EventSchedule getSchedule() {
		return schedule;
	}

	public void setSchedule(EventSchedule schedule) {
		this.schedule = schedule;
	}

	public String getPreserve() {
		return preserve;
	}

	public void setPreserve(String preserve) {
		this.preserve = preserve;
	}

	public String getEnablement() {
		return enablement;
	}

	public void setEnablement(String enablement) {
		this.enablement = enablement;
	}

	public Date getLastDdl() {
		return lastDdl;
	}

	public void setLastDdlTime(Date lastDdl) {
		this.lastDdl = lastDdl;
	}
}
