/*
 * Validates a type attribute name on top of the inherited object-name checks and adds one rule:
 * the name must not contain a single quote. The error wording comes from getValidationObjectType.
 */
package com.raldaro.toad.postgre.ui.wizards.model.validators.type;

import com.raldaro.toad.postgre.ui.wizards.model.WPgTypeAttribute;
import com.raldaro.toad.postgre.ui.wizards.model.validators.ValidatorPgObjectNameValue;

import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public final class ValidatorPgTypeAttributeValue extends ValidatorPgObjectNameValue<WPgTypeAttribute> {

    @Override
    protected IStatus checkAllowed(final String value) {
        IStatus result;
        result = super.checkAllowed(value);

        // The quote test runs only when the inherited checks returned null, so an earlier error is
        // returned unchanged. For example, "a'b" fails with the attribute error, while "ab" still
        // returns null.
        if (result == null) {
            String valueString = value;

            if (valueString.contains("'")) {
                result = ValidationStatus.error("Attribute cannot contain ' character.");
            }
        }
        return result;
    }

    @Override
    protected String getValidationObjectType() {
        return "type attribute";
    }
}
