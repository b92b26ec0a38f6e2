/*
 * Supplies the single-column validation status provider with PostgreSQL function parameter-name
 * validators. createGenuineValidator builds a new ValidatorPgFunctionParameterNameValue, and
 * castRawNameValidator accepts only instances of that class, returning them under the INameable
 * type the base class asks for and throwing ClassCastException for any other validator.
 */
package com.raldaro.toad.postgre.ui.wizards.model.validators.function;

import com.raldaro.toad.model.INameable;
import com.raldaro.toad.model.IScopeable;
import com.raldaro.toad.ui.wizards.model.validators.SingleColumnValidationStatusProvider;
import com.raldaro.toad.ui.wizards.model.validators.ValidatorDbObjectNameValue;

import org.eclipse.core.databinding.validation.IValidator;

public class PgFunctionNameCellEditorValidationStatusProvider extends SingleColumnValidationStatusProvider {
	
	@SuppressWarnings("unchecked")
	@Override
	protected ValidatorDbObjectNameValue<INameable> castRawNameValidator(IValidator value) {
		// Only the parameter-name validator passes; any other validator class fails with a message
		// naming both the actual and the registered class.
		if (value instanceof ValidatorPgFunctionParameterNameValue) {
			return (ValidatorDbObjectNameValue<INameable>) value;
		}
		throw new ClassCastException(new StringBuilder("Cannot cast class ").append(value.getClass())
				.append(" to registered class ").append(ValidatorPgFunctionParameterNameValue.class).toString());
	}

	@Override
	protected ValidatorDbObjectNameValue<IScopeable> createGenuineValidator() {
		// The raw cast is needed to return the validator under the IScopeable type argument that
		// this signature declares.
		return (ValidatorDbObjectNameValue) new ValidatorPgFunctionParameterNameValue();
	}
}
