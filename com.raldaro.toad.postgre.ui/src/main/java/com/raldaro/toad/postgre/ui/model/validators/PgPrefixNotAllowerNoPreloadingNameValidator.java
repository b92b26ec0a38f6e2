/*
 * Adds a reserved-prefix rule on top of the no-preloading PostgreSQL validator, rejecting names
 * that begin with pg_.
 */
package com.raldaro.toad.postgre.ui.model.validators;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ModelType;

import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

class PgPrefixNotAllowerNoPreloadingNameValidator extends PgNoPreloadingNameValidator {
	
	private static final String PG_PREFIX = "pg_"; 

	PgPrefixNotAllowerNoPreloadingNameValidator(ModelType... modelTypes) {
		super(modelTypes);
	}
	
	@Override
	protected IStatus checkName(IConnector connector, String objectName) {
		// The prefix test is case-sensitive, so "pg_x" fails here while "PG_x" passes on to
		// super.checkName; objectName must be non-null.
		return objectName.startsWith(PG_PREFIX) 
				? ValidationStatus.error("The prefix \"pg_\" is reserved for system objects.")
				: super.checkName(connector, objectName);
	}
}
