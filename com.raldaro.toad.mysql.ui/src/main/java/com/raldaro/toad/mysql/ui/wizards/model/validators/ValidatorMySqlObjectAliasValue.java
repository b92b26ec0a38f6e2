/*
 * Validates MySQL aliases for tables or views, comparing items by their viewer comparing value.
 */
package com.raldaro.toad.mysql.ui.wizards.model.validators;

import com.raldaro.toad.core.plugin.IColumnViewerSupport;
import com.raldaro.toad.model.IScopeable;

public final class ValidatorMySqlObjectAliasValue extends ValidatorMySqlObjectNameValue<IScopeable> {

    public ValidatorMySqlObjectAliasValue() {
        setIsCheckEmptyNeeded(false);
    }

    @Override
    protected String getUniqueId(final IScopeable item) {
        return ((IColumnViewerSupport) item).getComparingValue();
    }

    @Override
    protected Object getUniqueNewId(final Object value) {
        // An empty alias stands for the item's own name, so an empty entry for an item named
        // orders is checked as orders.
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
