/*
 * Validates a type's send function with the shared base checks. The empty check is skipped while
 * send is disabled, and setValue stores the candidate as the item's send function.
 */
package com.raldaro.toad.postgre.ui.wizards.model.validators.type;

import com.raldaro.toad.postgre.ui.wizards.model.WPgType;

import org.eclipse.core.runtime.IStatus;

public final class ValidatorPgTypeSendFunctionValue extends ValidatorPgTypeBaseValue {

    @Override
    protected IStatus checkEmpty(final String value) {
        // Null means no error: with getIsSend() false, a blank send name passes, and otherwise the
        // inherited empty check decides.
        IStatus result = null;

        if (((WPgType) currentValidatingItem).getIsSend()) {
            result = super.checkEmpty(value);
        }
        return result;
    }

    @Override
    protected String getValidationObjectType() {
        return "send function";
    }

    @Override
    protected void setValue(final Object value) {
        ((WPgType) currentValidatingItem).setSend((String) value);
    }
}
