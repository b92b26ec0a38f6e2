/*
 * A binding validator that can also be handed a data type string through a setter.
 */
package com.raldaro.toad.ui.dialogs.model.validators;

import org.eclipse.core.databinding.validation.IValidator;

public interface ISetEnumValidator extends IValidator {
    public void setDataType(String value);
}
