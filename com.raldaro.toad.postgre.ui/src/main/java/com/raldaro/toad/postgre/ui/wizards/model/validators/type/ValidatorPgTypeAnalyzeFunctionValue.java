/*
 * Validates the analyze function name of a PostgreSQL type wizard item, reusing the shared type
 * checks. The empty check applies only while analyze is enabled, and setValue stores the candidate
 * in the item.
 */
package com.raldaro.toad.postgre.ui.wizards.model.validators.type;

import com.raldaro.toad.postgre.ui.wizards.model.WPgType;

import org.eclipse.core.runtime.IStatus;

public final class ValidatorPgTypeAnalyzeFunctionValue extends ValidatorPgTypeBaseValue {

    @Override
    protected IStatus checkEmpty(final String value) {
        // Null means no error, so a disabled analyze function may be left blank. For example, with
        // getIsAnalyze() false, an empty string passes.
        IStatus result = null;

        if (((WPgType) currentValidatingItem).getIsAnalyze()) {
            result = super.checkEmpty(value);
        }

        return result;
    }

    @Override
    protected String getValidationObjectType() {
        return "analyze function";
    }

    @Override
    protected void setValue(final Object value) {
        ((WPgType) currentValidatingItem).setAnalyze((String) value);
    }
}
