/*
 * Contract for checking a proposed database object name against a connection and a parent
 * definition. It also provides shared error statuses and a DEFAULT implementation that accepts
 * every name. validate declares InterruptedException, so callers must handle interruption.
 * prepareName turns the user's input into the form that is checked.
 */
package com.raldaro.toad.ui.wizards.model.validators;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.util.progress.ProgressWatcher;

import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public interface IObjectNameValidator {

	/**
	 * These are shared constants, and ObjectNameValidator returns these same instances.
	 */
	IStatus EMPTY_NAME = ValidationStatus.error("Name is empty.");
	IStatus DUPLICATED = ValidationStatus.error("Object with the following name already exists");
	IStatus LONG_NAME = ValidationStatus.error("Name is not allowed to exceed maximum length.");

	/**
	 * Accepts any name, preloads and searches no types, and returns the name unchanged.
	 */
	IObjectNameValidator DEFAULT = new IObjectNameValidator() {
		@Override
		public IStatus validate(final IConnector connector, final ModelDefinition parent, final String newName, final ProgressWatcher progressWatcher) throws InterruptedException
		{
			return ValidationStatus.ok();
		}

		@Override
		public ModelType[] getCollectionPreloaderTypes()
		{
			// Empty arrays rather than null, so callers can loop over the result without a null
			// check.
			return new ModelType[0];
		}

		@Override
		public ModelType[] getTypes() {
			return new ModelType[0];
		}

		@Override
		public String prepareName(final String name, final IConnector connector) {
			return name;
		}
	};

	IStatus validate(IConnector connector, ModelDefinition parent, String newName, ProgressWatcher progressWatcher) throws InterruptedException;

	ModelType[] getCollectionPreloaderTypes();

	ModelType[] getTypes();

	String prepareName(String name, IConnector connector);

}
