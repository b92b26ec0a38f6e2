/*
 * Checked exception that keeps the IOwnerable whose owner was not found, for callers to inspect.
 */
package com.raldaro.toad.core;

import com.raldaro.toad.model.IOwnerable;

public class OwnerObjectNotFoundException extends Exception {

	private static final long serialVersionUID = -8861227961890228018L;

	private final IOwnerable ownerable;

	public OwnerObjectNotFoundException(IOwnerable ownerable) {
		// The ownerable is dereferenced for the message, so passing null throws
		// NullPointerException before the exception is built.
		super("Owner object not found for object " + ownerable.getScriptName(true));
		this.ownerable = ownerable;
	}

	public IOwnerable getOwnerable() {
		return ownerable;
	}

}
