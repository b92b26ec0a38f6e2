/*
 * Stored routine model holding its parameters in an ordered list.
 */
package com.raldaro.toad.ui.wizards.model;

import java.util.ArrayList;
import java.util.List;

public abstract class WDbRoutine extends WDbStoredObject {

	public WDbRoutine(DbObjectTypes type) {
		super(type);
	}

	private final List<WRoutineParameter> parameters = new ArrayList<>();

	public List<WRoutineParameter> getParameters() {
		// Returns the live list, so callers add and remove parameters directly.
		return parameters;
	}
}
