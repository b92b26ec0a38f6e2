/*
 * Chooses a name validator for a model type; DEFAULT returns the accept-all validator for every
 * type.
 */
package com.raldaro.toad.ui.wizards.model.validators;

import com.raldaro.toad.model.ModelType;

public interface IValidatorFactory {

	IValidatorFactory DEFAULT = type -> IObjectNameValidator.DEFAULT;

	IObjectNameValidator getNameValidator(ModelType type);

}
