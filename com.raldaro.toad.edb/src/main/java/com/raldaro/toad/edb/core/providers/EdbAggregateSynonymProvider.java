/*
 * Lists the synonyms owned by aggregates, using the shared synonym-provider logic.
 */
package com.raldaro.toad.edb.core.providers;

import com.raldaro.toad.model.ModelType;

public class EdbAggregateSynonymProvider extends AbstractEdbSynonymProvider {
	@Override
	public ModelType getOwnerType() {
		return ModelType.AGGREGATE;
	}
}
