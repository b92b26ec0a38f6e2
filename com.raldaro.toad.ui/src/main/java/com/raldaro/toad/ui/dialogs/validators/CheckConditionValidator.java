/*
 * Rejects a condition whose string form is blank after trimming, so whitespace alone counts as
 * empty.
 */
package com.raldaro.toad.ui.dialogs.validators;

import com.raldaro.toad.util.string.Str;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public final class CheckConditionValidator implements IValidator {

	@Override
	public IStatus validate(Object value) {
		// A null value throws NullPointerException from toString instead of returning an error
		// status.
		return Str.isEmpty(value.toString().trim()) ? 
			ValidationStatus.error("Condition must not be empty") :
				ValidationStatus.ok();
	}
}
