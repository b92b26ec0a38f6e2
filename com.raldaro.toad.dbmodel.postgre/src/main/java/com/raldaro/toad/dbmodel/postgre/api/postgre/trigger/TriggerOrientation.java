/*
 * Wraps, as an EnumWrapper value, whether a trigger fires once per row or once per statement.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.trigger;

import com.raldaro.toad.dbmodel.api.EnumWrapper;

public class TriggerOrientation extends EnumWrapper<TriggerOrientation.TriggerOrientationEnum>{

	private static final long serialVersionUID = 8123204870648635429L;

	public TriggerOrientation(TriggerOrientationEnum toe) {
		super(toe);
	}
	
	public enum TriggerOrientationEnum{
		ROW,
		STATEMENT;
	}
}
