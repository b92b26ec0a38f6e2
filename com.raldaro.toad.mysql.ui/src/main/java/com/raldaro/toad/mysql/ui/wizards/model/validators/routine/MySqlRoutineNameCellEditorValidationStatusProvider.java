/*
 * Supplies the single-column validation status provider with a validator for routine parameter
 * names. createGenuineValidator builds that validator, and castRawNameValidator accepts only that
 * validator type.
 */
package com.raldaro.toad.mysql.ui.wizards.model.validators.routine;

import com.raldaro.toad.model.INameable;
import com.raldaro.toad.model.IScopeable;
import com.raldaro.toad.ui.wizards.model.validators.SingleColumnValidationStatusProvider;
import com.raldaro.toad.ui.wizards.model.validators.ValidatorDbObjectNameValue;

import org.eclipse.core.databinding.validation.IValidator;

public class MySqlRoutineNameCellEditorValidationStatusProvider extends SingleColumnValidationStatusProvider {

    @Override
    protected ValidatorDbObjectNameValue<INameable> castRawNameValidator(IValidator value) {
        // Only a ValidatorMySqlRoutineParameterNameValue is returned as is. Any other validator
        // ends in a ClassCastException whose message names both classes.
        if (value instanceof ValidatorMySqlRoutineParameterNameValue) {
            return (ValidatorDbObjectNameValue<INameable>) value;
        } else {
            throw new ClassCastException("Cannot cast class " + value.getClass() + " to registered class " + ValidatorMySqlRoutineParameterNameValue.class);
        }
    }

    @Override
    protected ValidatorDbObjectNameValue<IScopeable> createGenuineValidator() {
        // The raw cast lets the parameter-name validator be returned under the IScopeable type
        // argument that the base method declares.
        return (ValidatorDbObjectNameValue) new ValidatorMySqlRoutineParameterNameValue();
    }
}
