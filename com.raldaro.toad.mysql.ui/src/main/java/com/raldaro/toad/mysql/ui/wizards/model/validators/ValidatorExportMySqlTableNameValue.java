/*
 * Validates MySQL table names for export items, naming the object a table in messages and passing
 * false to setIsCheckEmptyNeeded.
 */
package com.raldaro.toad.mysql.ui.wizards.model.validators;

import com.raldaro.toad.ui.converter.IWConvertableObject;

public final class ValidatorExportMySqlTableNameValue extends ValidatorMySqlObjectNameValue<IWConvertableObject> {

    public ValidatorExportMySqlTableNameValue() {
        setIsCheckEmptyNeeded(false);
    }

    @Override
    protected String getValidationObjectType() {
        return "table";
    }
}
