/*
 * Validates column names in a single-column cell editor by tying the base provider to the MySQL
 * column name validator.
 */
package com.raldaro.toad.mysql.ui.wizards.model.validators;

import com.raldaro.toad.model.INameable;
import com.raldaro.toad.model.IScopeable;
import com.raldaro.toad.ui.wizards.model.validators.SingleColumnValidationStatusProvider;
import com.raldaro.toad.ui.wizards.model.validators.ValidatorDbObjectNameValue;

import org.eclipse.core.databinding.validation.IValidator;

public class MySqlColumnNameCellEditorValidationStatusProvider extends SingleColumnValidationStatusProvider {

    protected ValidatorDbObjectNameValue<INameable> castRawNameValidator(final IValidator value) {
        // Only a ValidatorMySqlColumnNameValue is accepted; any other validator fails with a
        // ClassCastException that names both classes.
        if (value instanceof ValidatorMySqlColumnNameValue) {
            return (ValidatorDbObjectNameValue<INameable>) value;
        } else {
            throw new ClassCastException("Cannot cast class " + value.getClass() + " to registered class " + ValidatorMySqlColumnNameValue.class);
        }
    }

    protected ValidatorDbObjectNameValue<IScopeable> createGenuineValidator() {
        // The raw cast bridges the validator's generic element type to IScopeable.
        return (ValidatorDbObjectNameValue) new ValidatorMySqlColumnNameValue();
    }
}
