/*
 * Validates a type's output function using the shared base checks, keeping the inherited empty
 * check unconditional; setValue writes the candidate into the item's output function.
 */
package com.raldaro.toad.postgre.ui.wizards.model.validators.type;

import com.raldaro.toad.postgre.ui.wizards.model.WPgType;

public final class ValidatorPgTypeOutputFunctionValue extends ValidatorPgTypeBaseValue {


    @Override
    protected String getValidationObjectType() {
        return "output function";
    }

    @Override
    protected void setValue(final Object value) {
        ((WPgType) currentValidatingItem).setOutputFunction((String) value);
    }
}
