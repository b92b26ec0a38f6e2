/*
 * Validates MySQL object names where an empty name is allowed. It refuses the name primary and
 * passes every other non-empty name to the standard MySQL checks.
 */
package com.raldaro.toad.mysql.ui.model.validators;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.util.progress.ProgressWatcher;

import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;

public final class MySqlNonPrimaryEmptyAllowedNameValidator
extends
MySqlObjectNameValidator {
	private static final String PRIMARY = "primary";

	/**
	 * MySqlNonPrimaryEmptyAllowedNameValidator namevalidator constructor.
	 *
	 * @param objectTypes objects types to validate
	 */
	MySqlNonPrimaryEmptyAllowedNameValidator(final ModelType ...objectTypes) {
		super(objectTypes);
	}

	@Override
	public IStatus validate(final IConnector connector,
			final ModelDefinition parentModel, final String newName,
			final ProgressWatcher progressWatcher) throws InterruptedException {
		// An empty string is accepted at once, skipping every parent check. A null name bypasses
		// both tests and reaches the parent validator as null.
		if (newName != null) {
			if (newName.isEmpty()) {
				return ValidationStatus.ok();
			}
			if (PRIMARY.equalsIgnoreCase(newName)) {
				// The match ignores case, and for the input primary the message names PRIMARY.
				return ValidationStatus.error(NLS.bind("Name {0} is a reserved keyword and cannot be used.", newName.toUpperCase()));
			}
		}
		return super.validate(connector, parentModel, newName, progressWatcher);
	}
}
