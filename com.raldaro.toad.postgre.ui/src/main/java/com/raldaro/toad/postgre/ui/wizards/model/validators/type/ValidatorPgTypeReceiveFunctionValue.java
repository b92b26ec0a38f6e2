/*
 * Validates a type's receive function with the shared base checks. The empty check is skipped
 * while receive is disabled, and setValue stores the candidate as the item's receive function.
 */
package com.raldaro.toad.postgre.ui.wizards.model.validators.type;

import com.raldaro.toad.postgre.ui.wizards.model.WPgType;

import org.eclipse.core.runtime.IStatus;

public final class ValidatorPgTypeReceiveFunctionValue extends ValidatorPgTypeBaseValue {

    @Override
    protected IStatus checkEmpty(final String value) {
        // Null means no error: with getIsReceive() false, a blank receive name passes, and
        // otherwise the inherited empty check decides.
        IStatus result = null;

        if (((WPgType) currentValidatingItem).getIsReceive()) {
            result = super.checkEmpty(value);
        }
        return result;
    }

    @Override
    protected String getValidationObjectType() {
        return "receive function";
    }

    @Override
    protected void setValue(final Object value) {
        ((WPgType) currentValidatingItem).setReceive((String) value);
    }
}
