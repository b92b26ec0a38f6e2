/*
 * Rejects the name primary before the usual MySQL name checks run, and otherwise defers to those
 * checks.
 */
package com.raldaro.toad.mysql.ui.model.validators;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.util.progress.ProgressWatcher;

import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;

public final class MySqlNonPrimaryAllowedNameValidator
		extends
			MySqlObjectNameValidator {
	private static final String PRIMARY = "primary";

	/**
	 * MySqlNonPrimaryAllowedNameValidator namevalidator constructor.
	 *
	 * @param objectTypes
	 *            objects types to validate
	 */
	MySqlNonPrimaryAllowedNameValidator(
			final ModelType... objectTypes) {
		super(objectTypes);
	}

	@Override
	public IStatus validate(final IConnector connector,
			final ModelDefinition parentModel, final String newName,
			final ProgressWatcher progressWatcher)
					throws InterruptedException {
		// The comparison ignores case, so Primary and PRIMARY are refused too, and the message
		// shows the name upper-cased. A null name never matches and goes to the parent validator
		// unchanged.
		if (PRIMARY.equalsIgnoreCase(newName)) {
			return ValidationStatus.error(
					NLS.bind("Name {0} is a reserved keyword and cannot be used.", newName.toUpperCase()));
		}
		return super.validate(connector, parentModel, newName,
				progressWatcher);
	}
}
