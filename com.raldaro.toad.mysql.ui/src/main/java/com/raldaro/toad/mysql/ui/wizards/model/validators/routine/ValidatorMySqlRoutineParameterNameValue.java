/*
 * Validates routine parameter names. It reports the object type as "parameter", compares names
 * without regard to case, and turns off the database duplicate flag when it is constructed.
 */
package com.raldaro.toad.mysql.ui.wizards.model.validators.routine;

import com.raldaro.toad.mysql.ui.wizards.model.validators.ValidatorMySqlObjectNameValue;
import com.raldaro.toad.ui.wizards.model.WRoutineParameter;

public final class ValidatorMySqlRoutineParameterNameValue extends
    ValidatorMySqlObjectNameValue<WRoutineParameter> {

    public ValidatorMySqlRoutineParameterNameValue(){
        super();
        // The flag is cleared after super() so that this value replaces whatever the base
        // constructor set.
        isCheckDatabaseDuplicateNeeded = false;
    }
    
    @Override
    protected String getValidationObjectType() {
        return "parameter";
    }

    @Override
    protected boolean isItemEquals(final String currentValue, final String value) {
        // Names that differ only in case, such as "Id" and "ID", count as equal.
        return currentValue.equalsIgnoreCase(value);
    }
}
