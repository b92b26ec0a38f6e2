/*
 * Validates a function's language field: a value that Str.isEmpty treats as empty gets an error
 * status, and any other value gets null.
 */
package com.raldaro.toad.postgre.ui.wizards.model.validators.function;

import com.raldaro.toad.ui.wizards.model.validators.ValidatorObjectFieldValue;
import com.raldaro.toad.util.string.Str;

import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public final class ValidatorFunctionLanguageValue extends ValidatorObjectFieldValue<String> {
    private IStatus checkEmpty(String value) {
        if (Str.isEmpty(value)) {
        	return ValidationStatus.error("Language is empty.");
        }
        
        // Null means this check found no error; getValidatorStatus hands the result back
        // unchanged.
        return null;
    }
    
    @Override
    protected IStatus getValidatorStatus(String value) {
        IStatus result = checkEmpty(value);
        
        return result;
    }
}
