/*
 * Lists the synonyms owned by materialized views, using the shared synonym-provider logic.
 */
package com.raldaro.toad.edb.core.providers;

import com.raldaro.toad.model.ModelType;

public class EdbMViewSynonymProvider extends AbstractEdbSynonymProvider {
	@Override
	public ModelType getOwnerType() {
		return ModelType.MATERIALIZED_VIEW;
	}
}
