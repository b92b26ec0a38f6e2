/*
 * Wraps when a trigger fires relative to its event: before it, after it, or instead of it.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.trigger;

import com.raldaro.toad.dbmodel.api.EnumWrapper;

public class TriggerTime extends EnumWrapper<TriggerTime.TriggerTimeEnum> {

	private static final long serialVersionUID = 8123204870648635429L;

	public TriggerTime(TriggerTimeEnum tte) {
		super(tte);
	}

	public enum TriggerTimeEnum {
		BEFORE, AFTER, INSTEAD_OF;
	}
}
