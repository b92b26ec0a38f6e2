/*
 * Wraps one trigger event kind in an EnumWrapper, together with an ordered list of event column
 * names in which duplicates are not rejected.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.trigger;

import com.raldaro.toad.dbmodel.api.EnumWrapper;

import java.util.ArrayList;
import java.util.List;

public class TriggerEvent extends EnumWrapper<TriggerEvent.TriggerEventEnum>{

	private static final long serialVersionUID = 8123204870648635429L;
	
	private final List<String> eventColumns = new ArrayList<String>();

	public TriggerEvent(TriggerEventEnum tee) {
		super(tee);
	}
	
	/**
	 * Returns the live list, so changes made through it show up in this event.
	 */
	public List<String> getEventColumns(){
		return eventColumns;
	}
	
	public void addEventColumn(String column){
		eventColumns.add(column);
	}
	
	/**
	 * Removes by position and shifts later columns left; an index outside the list throws
	 * IndexOutOfBoundsException.
	 */
	public void removeEventColumn(int i){
		eventColumns.remove(i);
	}
	
	/**
	 * Inserts before the current occupant: for [a, b], i=1 with "c" gives [a, c, b], and i equal
	 * to the size appends.
	 */
	public void addEventColumn(int i, String column){
		eventColumns.add(i, column);
	}
	
	/**
	 * Removes only the first matching name and does nothing if the name is absent.
	 */
	public void removeEventColumn(String column){
		eventColumns.remove(column);
	}
	
	public enum TriggerEventEnum{
		INSERT,
		UPDATE,
		DELETE,
		TRUNCATE;
	}
}
