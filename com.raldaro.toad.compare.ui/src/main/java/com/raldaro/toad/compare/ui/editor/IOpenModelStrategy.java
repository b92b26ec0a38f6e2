/*
 * Contract for opening a compared model object, with a no-op instance for when no opener applies.
 */
package com.raldaro.toad.compare.ui.editor;

import com.raldaro.toad.dbmodel.api.IContainedObject;

public interface IOpenModelStrategy {

	/**
	 * Reports every model as disabled, and its execute does nothing.
	 */
	IOpenModelStrategy DUMMY = new IOpenModelStrategy() {

		@Override
		public boolean isEnabled(final IContainedObject model) {
			return false;
		}

		@Override
		public void execute(final IContainedObject model) throws Exception {
			// nothing
		}
	};

	boolean isEnabled(IContainedObject model);
	void execute(IContainedObject model) throws Exception;
}
