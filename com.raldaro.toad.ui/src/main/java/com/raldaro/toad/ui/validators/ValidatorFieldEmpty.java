/*
 * Validates String field values by length: a zero-length value yields an error status carrying the
 * message given to the constructor.
 */
package com.raldaro.toad.ui.validators;

import com.raldaro.toad.ui.wizards.model.validators.ValidatorObjectFieldValue;

import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class ValidatorFieldEmpty extends ValidatorObjectFieldValue<String> {

	private final String errorMessage;

	public ValidatorFieldEmpty(final String message) {
		this.errorMessage = message;
	}

	private IStatus checkEmpty(final String value) {
		if (value.length() == 0) {
			return ValidationStatus.error(this.errorMessage);
		}
		// Any non-empty value, even one made only of spaces, gets null instead of a status.
		return null;
	}

	@Override
	protected IStatus getValidatorStatus(final String value) {
		return checkEmpty(value);
	}

}
