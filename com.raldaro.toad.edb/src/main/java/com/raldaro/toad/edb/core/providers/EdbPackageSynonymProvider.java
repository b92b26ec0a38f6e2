/*
 * Lists the synonyms owned by packages, using the shared synonym-provider logic.
 */
package com.raldaro.toad.edb.core.providers;

import com.raldaro.toad.model.ModelType;

public class EdbPackageSynonymProvider extends AbstractEdbSynonymProvider {
	@Override
	public ModelType getOwnerType() {
		return ModelType.PACKAGE;
	}
}
