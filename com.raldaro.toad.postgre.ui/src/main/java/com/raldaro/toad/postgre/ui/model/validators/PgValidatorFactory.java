/*
 * Supplies one shared factory that maps each model type to a PostgreSQL name validator and builds
 * a new validator on every call. Roles and schemas reject the pg_ prefix, databases skip
 * preloading, constraints accept empty names, and unlisted types get the generic default.
 */
package com.raldaro.toad.postgre.ui.model.validators;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.wizards.model.validators.IObjectNameValidator;
import com.raldaro.toad.ui.wizards.model.validators.IValidatorFactory;

public class PgValidatorFactory implements IValidatorFactory {

	private static final PgValidatorFactory instance = new PgValidatorFactory();
	
	public static PgValidatorFactory getInstance() {
		return instance;
	}
	
	/**
	 * Protected rather than private, so subclasses can still extend the factory alongside the
	 * singleton.
	 */
	protected PgValidatorFactory() {
	}
	
	@Override
	public IObjectNameValidator getNameValidator(ModelType modelType) {
		switch (modelType) {
			case ROLE:
			case SCHEMA:
				return new PgPrefixNotAllowerNoPreloadingNameValidator(modelType);
			case DATABASE:
				return new PgNoPreloadingNameValidator(modelType);
			case FUNCTION:
			case TRIGGER_FUNCTION:
				// Both function kinds get one validator built for both types, whichever was asked
				// for.
				return new PgObjectNameValidator(ModelType.FUNCTION, ModelType.TRIGGER_FUNCTION);
			case COLLATION:
			case COLUMN:
			case TRIGGER:
			case TYPE:
				return new PgObjectNameValidator(modelType);
			case DOMAIN:
			case INDEX:
			case FOREIGN_TABLE:
			case SEQUENCE:
			case TABLE:
			case VIEW:
			case MATERIALIZED_VIEW:
				return new PgObjectNameValidator(
						ModelType.TABLE, 
						ModelType.FOREIGN_TABLE, 
						ModelType.VIEW,
						ModelType.MATERIALIZED_VIEW,
						ModelType.INDEX,
						ModelType.SEQUENCE,
						ModelType.DOMAIN);
			case CONSTRAINT:
				return new PgEmptyAllowedObjectNameValidator(modelType);
			default:
				return IObjectNameValidator.DEFAULT;
		}
	}
}
