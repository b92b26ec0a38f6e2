/*
 * Checks a data type entry for data binding: text that is empty after trimming yields an "Empty
 * Data Type" error status, and anything else passes.
 */
package com.raldaro.toad.ui.dialogs.model.validators;

import com.raldaro.toad.util.string.Str;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public final class DataTypeValueValidator implements IValidator {

	@Override
    public IStatus validate(Object value) {
        // A null value throws NullPointerException here, because toString is called directly.
        return Str.isEmpty(value.toString().trim()) ? ValidationStatus.error("Empty Data Type") : ValidationStatus.ok();
    }

}
