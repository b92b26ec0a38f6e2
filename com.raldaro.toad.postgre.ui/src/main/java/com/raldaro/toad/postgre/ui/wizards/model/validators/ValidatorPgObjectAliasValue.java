/*
 * Alias validator for tables or views that allows an empty value and compares items by their
 * column viewer comparing value.
 */
package com.raldaro.toad.postgre.ui.wizards.model.validators;

import com.raldaro.toad.core.plugin.IColumnViewerSupport;
import com.raldaro.toad.model.IScopeable;

public final class ValidatorPgObjectAliasValue extends ValidatorPgObjectNameValue<IScopeable> {
    {
        setIsCheckEmptyNeeded(false);
    }    

    @Override
    protected String getUniqueId(final IScopeable item) {
        return ((IColumnViewerSupport)item).getComparingValue();
    }
    
    @Override
    protected Object getUniqueNewId(final Object value) {
    	// An empty alias is checked as the item's own name; for example, an empty alias on an item
    	// named orders is compared as orders.
    	if ("".equals(value)) {
    		return currentValidatingItem.getName();
    	}
    	return value;
    }

  @Override
    protected String getValidationObjectType() {
        return "table or view";
    }
}
