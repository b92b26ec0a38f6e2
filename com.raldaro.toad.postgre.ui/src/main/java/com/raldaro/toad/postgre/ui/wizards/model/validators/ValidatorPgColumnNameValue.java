/*
 * Column-name validator with its own duplicate message, which treats an item as the one being
 * validated when it equals the current item.
 */
package com.raldaro.toad.postgre.ui.wizards.model.validators;

import com.raldaro.toad.ui.wizards.model.WDbColumn;

public final class ValidatorPgColumnNameValue 
	extends ValidatorPgObjectNameValue<WDbColumn>
{
	private static final String errorNameDuplicate = "Duplicate column name";
	
    @Override
    protected String getValidationObjectType() {
        return "column";
    }
    
    @Override
    protected String getNameIsDuplicateMessage() {
        return errorNameDuplicate;
    }

	@Override
    protected boolean isSameCurrentValidatingItem(final WDbColumn item) {
		return currentValidatingItem.equals(item);
	}
}
