/*
 * Validates routine parameter names with the PostgreSQL object-name rules of its base class,
 * reporting the object type as "parameter".
 */
package com.raldaro.toad.postgre.ui.wizards.model.validators.function;

import com.raldaro.toad.postgre.ui.wizards.model.validators.ValidatorPgObjectNameValue;
import com.raldaro.toad.ui.wizards.model.WRoutineParameter;

public final class ValidatorPgFunctionParameterNameValue extends ValidatorPgObjectNameValue<WRoutineParameter> {
    public ValidatorPgFunctionParameterNameValue() {
        // Cleared in the constructor, so no parameter name is checked for duplicates in the
        // database.
        isCheckDatabaseDuplicateNeeded = false;
    }

    @Override
    protected String getValidationObjectType() {
        return "parameter";
    }
}
