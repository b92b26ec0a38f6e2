/*
 * Accepts an empty name as valid without further checks, while null or any non-empty name still
 * goes through the inherited PostgreSQL name validation, such as the 63-character limit.
 */
package com.raldaro.toad.postgre.ui.model.validators;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.util.progress.ProgressWatcher;

import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

/**
 * Validator used for Pg object with dds that uses an empty name.
 */
public class PgEmptyAllowedObjectNameValidator extends PgObjectNameValidator {
	
	public PgEmptyAllowedObjectNameValidator(ModelType... modelTypes) {
		super(modelTypes);
	}
	
	@Override
	public IStatus validate(IConnector connector, ModelDefinition parent, String name, ProgressWatcher watcher)
			throws InterruptedException {
		// The null test comes first, so a null name reaches super.validate rather than being
		// accepted.
		return (name != null && name.isEmpty())
				? ValidationStatus.ok()
				: super.validate(connector, parent, name, watcher);
	} 
}
