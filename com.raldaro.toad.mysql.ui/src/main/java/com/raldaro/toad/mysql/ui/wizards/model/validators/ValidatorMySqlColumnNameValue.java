/*
 * Column-name validator built on the shared MySQL name rules, supplying the column object type and
 * duplicate message, matching the item under validation by equals and comparing names without
 * regard to case.
 */
package com.raldaro.toad.mysql.ui.wizards.model.validators;

import com.raldaro.toad.ui.wizards.model.WDbColumn;

/**
 * Column-name check; duplicate names are compared ignoring case.
 */
public final class ValidatorMySqlColumnNameValue extends ValidatorMySqlObjectNameValue<WDbColumn> {

    private static final String errorNameDuplicate = "Duplicate column name";

    @Override
    protected String getNameIsDuplicateMessage() {
        return "Duplicate column name";
    }

    @Override
    protected String getValidationObjectType() {
        return "column";
    }

    @Override
    protected boolean isSameCurrentValidatingItem(final WDbColumn item) {
        return currentValidatingItem.equals(item);
    }

    protected boolean isItemEquals(final String currentValue, final String value) {
        // Case is ignored, so 'Id' and 'ID' count as equal names.
        return currentValue.equalsIgnoreCase(value);
    }
}
