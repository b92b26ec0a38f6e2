/*
 * Lists the synonyms owned by procedures, using the shared synonym-provider logic.
 */
package com.raldaro.toad.edb.core.providers;

import com.raldaro.toad.model.ModelType;

public class EdbProcedureSynonymProvider extends AbstractEdbSynonymProvider {
	@Override
	public ModelType getOwnerType() {
		return ModelType.PROCEDURE;
	}
}
