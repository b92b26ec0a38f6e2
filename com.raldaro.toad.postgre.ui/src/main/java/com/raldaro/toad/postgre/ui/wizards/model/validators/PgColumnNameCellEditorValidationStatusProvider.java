/*
 * Connects the column name validator to the single-column cell editor status provider:
 * createGenuineValidator supplies a ValidatorPgColumnNameValue, and castRawNameValidator accepts
 * only that class back.
 */
package com.raldaro.toad.postgre.ui.wizards.model.validators;

import com.raldaro.toad.model.INameable;
import com.raldaro.toad.model.IScopeable;
import com.raldaro.toad.ui.wizards.model.validators.SingleColumnValidationStatusProvider;
import com.raldaro.toad.ui.wizards.model.validators.ValidatorDbObjectNameValue;

import org.eclipse.core.databinding.validation.IValidator;

public class PgColumnNameCellEditorValidationStatusProvider extends
		SingleColumnValidationStatusProvider {

	/**
	 * Accepts only the validator type this provider creates; any other validator is rejected with
	 * a ClassCastException naming both classes.
	 */
	@Override
	protected ValidatorDbObjectNameValue<INameable> castRawNameValidator(
			IValidator value) {
		if (value instanceof ValidatorPgColumnNameValue) {
            return (ValidatorDbObjectNameValue<INameable>) value;
		} else {
			throw new ClassCastException("Cannot cast class "
					+ value.getClass() + " to registered class "
					+ ValidatorPgColumnNameValue.class);
		}
	}

	@Override
	protected ValidatorDbObjectNameValue<IScopeable> createGenuineValidator() {
		// The raw cast drops the WDbColumn type argument so the validator fits the
		// IScopeable-typed return, since Java generics do not convert between parameterizations.
		return (ValidatorDbObjectNameValue) new ValidatorPgColumnNameValue();
	}
}
