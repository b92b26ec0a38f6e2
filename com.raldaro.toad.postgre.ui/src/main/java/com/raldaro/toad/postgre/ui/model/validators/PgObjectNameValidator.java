package com.raldaro.toad.postgre.ui.model.validators;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.wizards.model.validators.ObjectNameValidator;

/**
 * Object name validator that takes into account various PostgreSQL naming requirements and restrictions. 
 * 
 */
public class PgObjectNameValidator extends ObjectNameValidator {

	//postgre allows 63 chars for db object names
	private static final int MAX_NAME_LENGTH = 63;
	
	/**
	 * The given model types are passed to the base validator, which treats them as one group when
	 * checking names.
	 */
	public PgObjectNameValidator(ModelType ... modelTypes) {
		super(modelTypes);
	}

	/**
	 * The limit is the same for every server version; the version argument is ignored.
	 */
	protected int getMaxNameLength(Version version) {
		return MAX_NAME_LENGTH;
	}
}
