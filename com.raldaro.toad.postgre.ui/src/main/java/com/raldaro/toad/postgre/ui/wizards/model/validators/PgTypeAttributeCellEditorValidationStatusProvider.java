/*
 * Single-column status provider bound to ValidatorPgTypeAttributeValue. createGenuineValidator
 * makes a new one, and castRawNameValidator accepts only that class, throwing a ClassCastException
 * that names both classes for anything else.
 */
package com.raldaro.toad.postgre.ui.wizards.model.validators;

import com.raldaro.toad.model.INameable;
import com.raldaro.toad.model.IScopeable;
import com.raldaro.toad.postgre.ui.wizards.model.validators.type.ValidatorPgTypeAttributeValue;
import com.raldaro.toad.ui.wizards.model.validators.SingleColumnValidationStatusProvider;
import com.raldaro.toad.ui.wizards.model.validators.ValidatorDbObjectNameValue;

import org.eclipse.core.databinding.validation.IValidator;

public class PgTypeAttributeCellEditorValidationStatusProvider extends
    SingleColumnValidationStatusProvider {

    @Override
    protected ValidatorDbObjectNameValue<INameable> castRawNameValidator(IValidator value) {
        if (value instanceof ValidatorPgTypeAttributeValue) {
            return (ValidatorDbObjectNameValue<INameable>) value;
        } else {
            throw new ClassCastException("Cannot cast class " + value.getClass() +
                                         " to registered class " +
                                         ValidatorPgTypeAttributeValue.class);
        }
    }

    @Override
    protected ValidatorDbObjectNameValue<IScopeable> createGenuineValidator() {
        // The raw cast lets the same validator be typed for IScopeable here and for INameable in
        // castRawNameValidator, leaving the generic parameter unchecked.
        return (ValidatorDbObjectNameValue) new ValidatorPgTypeAttributeValue();
    }
}
