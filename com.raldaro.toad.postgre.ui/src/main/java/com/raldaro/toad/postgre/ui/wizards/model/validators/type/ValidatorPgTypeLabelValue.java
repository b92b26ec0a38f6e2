/*
 * Validates a type label on top of the inherited object-name checks, adding one rule that the
 * label must not contain a single quote.
 */
package com.raldaro.toad.postgre.ui.wizards.model.validators.type;

import com.raldaro.toad.postgre.ui.wizards.model.WPgTypeLabel;
import com.raldaro.toad.postgre.ui.wizards.model.validators.ValidatorPgObjectNameValue;

import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public final class ValidatorPgTypeLabelValue extends ValidatorPgObjectNameValue<WPgTypeLabel> {

    @Override
    protected IStatus checkAllowed(final String value) {
        IStatus result;
        result = super.checkAllowed(value);

        // The quote test runs only when inherited checks returned null; an earlier error wins. For
        // example, "x'y" yields the label error.
        if (result == null) {
            String valueString = value;

            if (valueString.contains("'")) {
                result = ValidationStatus.error("Label cannot contain ' character.");
            }
        }
        return result;
    }

    @Override
    protected String getValidationObjectType() {
        return "type label";
    }
}
