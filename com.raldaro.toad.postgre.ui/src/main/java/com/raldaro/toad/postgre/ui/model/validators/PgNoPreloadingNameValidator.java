/*
 * Runs the inherited PostgreSQL name checks but reports a fresh empty array of collection
 * preloader types.
 */
package com.raldaro.toad.postgre.ui.model.validators;

import com.raldaro.toad.model.ModelType;

class PgNoPreloadingNameValidator extends PgObjectNameValidator {

	PgNoPreloadingNameValidator(ModelType... modelTypes) {
		super(modelTypes);
	}
	
	@Override
	public ModelType[] getCollectionPreloaderTypes() {
		return new ModelType[0];
	}
}
