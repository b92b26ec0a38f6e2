/*
 * Lists the synonyms owned by functions, using the shared synonym-provider logic.
 */
package com.raldaro.toad.edb.core.providers;

import com.raldaro.toad.model.ModelType;

public class EdbFunctionSynonymProvider extends AbstractEdbSynonymProvider {
	@Override
	public ModelType getOwnerType() {
		return ModelType.FUNCTION;
	}
}
