/*
 * Lists the synonyms owned by trigger functions, using the shared synonym-provider logic.
 */
package com.raldaro.toad.edb.core.providers;

import com.raldaro.toad.model.ModelType;

public class EdbTriggerFunctionSynonymProvider extends AbstractEdbSynonymProvider {
	@Override
	public ModelType getOwnerType() {
		return ModelType.TRIGGER_FUNCTION;
	}
}
