/*
 * Supplies MySQL-specific object name validators through one shared instance and picks a validator
 * class by the model type being named. Tables and views share a single validator built over both
 * types, so a name is checked against both kinds together. Types without a case fall back to
 * IObjectNameValidator.DEFAULT.
 */
package com.raldaro.toad.mysql.ui.model.validators;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.wizards.model.validators.IObjectNameValidator;
import com.raldaro.toad.ui.wizards.model.validators.IValidatorFactory;

public class MySqlValidatorFactory implements IValidatorFactory {
	private final static MySqlValidatorFactory instance = new MySqlValidatorFactory();
	
	public static MySqlValidatorFactory getInstance() {
		return instance;
	}
	
	private MySqlValidatorFactory() {
		// Keep default constructor private, use getInstance() to obtain the singleton
	}

	@Override
	public IObjectNameValidator getNameValidator(ModelType type) {		
		// Every call builds a new validator; none is cached or reused.
		switch (type) {
		case EVENT:
		case FUNCTION:
		case COLUMN:
		case PROCEDURE:
		case TRIGGER:
			return new MySqlObjectNameValidator(type);
		case CONSTRAINT:
			return new MySqlNonPrimaryEmptyAllowedNameValidator(type);
		case DATABASE:
			return new MySqlNoPreloadingNameValidator(type);
		case TABLE:
		case VIEW:
			return new MySqlObjectNameValidator(ModelType.TABLE, ModelType.VIEW);
		case INDEX:
			return new MySqlNonPrimaryAllowedNameValidator(type);
		case USER:
			return new MySqlUserNameValidator();

		default:
			break;
		}

		return IObjectNameValidator.DEFAULT;
	}
}
