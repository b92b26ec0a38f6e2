/*
 * Validates a type's input function using the shared base checks, keeping the inherited empty
 * check unconditional; setValue writes the candidate into the item's input function.
 */
package com.raldaro.toad.postgre.ui.wizards.model.validators.type;

import com.raldaro.toad.postgre.ui.wizards.model.WPgType;

public final class ValidatorPgTypeInputFunctionValue extends ValidatorPgTypeBaseValue {


    @Override
    protected String getValidationObjectType() {
        return "input function";
    }

    @Override
    protected void setValue(final Object value) {
        ((WPgType) currentValidatingItem).setInputFunction((String) value);
    }
}
