/*
 * Extends ScheduleStart with a timestamp plus an interval value and interval type, each stored as
 * given without checks; the interval value is text, not a number.
 */
package com.raldaro.toad.dbmodel.serialization.mysql.dtos;

import com.raldaro.toad.dbmodel.serialization.dtos.ScheduleStart;

import java.util.Date;

public class MySqlScheduleStart extends ScheduleStart {

	private Date timestamp;
	private String intervalValue;
	private String intervalType;

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public String getIntervalValue() {
		return intervalValue;
	}

	public void setIntervalValue(String intervalValue) {
		this.intervalValue = intervalValue;
	}

	public String getIntervalType() {
		return intervalType;
	}

	public void setIntervalType(String intervalType) {
		this.intervalType = intervalType;
	}
}
