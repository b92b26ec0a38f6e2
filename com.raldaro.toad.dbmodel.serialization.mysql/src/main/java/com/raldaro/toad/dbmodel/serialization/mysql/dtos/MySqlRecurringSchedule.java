/*
 * Plain holder for the schedule parts with no validation: the interval amount stays text beside
 * its field name, and nothing here checks that endTimestamp comes after startTimestamp.
 */
package com.raldaro.toad.dbmodel.serialization.mysql.dtos;

import java.util.Date;

/**
 * EVERY interval schedule of an event, with its optional STARTS and ENDS.
 */
public class MySqlRecurringSchedule {

	private Date startTimestamp;
	private Date endTimestamp;
	private String intervalField;
	/**
	 * Kept as a string, so the amount is stored exactly as written and never parsed as a number.
	 */
	private String intervalValue;

	public Date getStartTimestamp() {
		return startTimestamp;
	}

	public void setStartTimestamp(Date startTimestamp) {
		this.startTimestamp = startTimestamp;
	}

	public Date getEndTimestamp() {
		return endTimestamp;
	}

	public void setEndTimestamp(Date endTimestamp) {
		this.endTimestamp = endTimestamp;
	}

	public String getIntervalField() {
		return intervalField;
	}

	public void setIntervalField(String intervalField) {
		this.intervalField = intervalField;
	}

	public String getIntervalValue() {
		return intervalValue;
	}

	public void setIntervalValue(String intervalValue) {
		this.intervalValue = intervalValue;
	}
}
