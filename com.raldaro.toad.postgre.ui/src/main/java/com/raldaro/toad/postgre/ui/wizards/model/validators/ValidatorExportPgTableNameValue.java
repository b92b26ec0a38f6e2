/*
 * Table-name validator for export rows that reports its object type as table and, through its
 * initializer, skips the empty-name check.
 */
package com.raldaro.toad.postgre.ui.wizards.model.validators;

import com.raldaro.toad.ui.converter.IWConvertableObject;

public final class ValidatorExportPgTableNameValue
	extends ValidatorPgObjectNameValue<IWConvertableObject> {
	
    @Override
    protected String getValidationObjectType() {
        return "table";
    }
    
    {
        setIsCheckEmptyNeeded(false);
    }
}
