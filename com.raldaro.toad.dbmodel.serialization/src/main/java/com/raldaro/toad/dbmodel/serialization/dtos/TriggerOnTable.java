/*
 * Names the table a trigger is on through a TableRef and lists its firing events as free strings.
 * The events array is kept as given, so duplicate or empty entries pass through unchanged.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class TriggerOnTable extends AbstractDto {

	private TableRef tableRef;
	private String[] events;

	public TableRef getTableRef() {
		return tableRef;
	}

	public void setTableRef(TableRef tableRef) {
		this.tableRef = tableRef;
	}

	public String[] getEvents() {
		return events;
	}

	public void setEvents(String[] events) {
		this.events = events;
	}
}
