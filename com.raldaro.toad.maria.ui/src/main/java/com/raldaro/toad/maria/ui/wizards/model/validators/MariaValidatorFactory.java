/*
 * Singleton factory of name validators. Only USER gets the MariaDB validator; every other model
 * type is passed to the MySQL factory.
 */
package com.raldaro.toad.maria.ui.wizards.model.validators;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.mysql.ui.model.validators.MySqlValidatorFactory;
import com.raldaro.toad.ui.wizards.model.validators.IObjectNameValidator;
import com.raldaro.toad.ui.wizards.model.validators.IValidatorFactory;

public class MariaValidatorFactory implements IValidatorFactory {
	private static final MariaValidatorFactory instance = new MariaValidatorFactory();

	public static MariaValidatorFactory getInstance()
	{
		return instance;
	}

	private MariaValidatorFactory()
	{
	}

	@Override
	public IObjectNameValidator getNameValidator(ModelType modelType) {
		switch (modelType) {
			// A new validator is created on each call rather than shared.
			case USER: return new MariaUserNameValidator();
			default:
				// Non-user types, including any with no MariaDB rule, get whatever the MySQL
				// factory returns.
				return MySqlValidatorFactory.getInstance().getNameValidator(modelType);
		}
	}
}
