/*
 * Creates sequences with a sequence generator through the commit-confirming Postgre creator,
 * reporting the SEQUENCE model type.
 */
package com.raldaro.toad.postgre.ui.wizards.model.generators;

import com.raldaro.toad.model.ModelType;

public class PgSequenceCreator extends PgDbObjectCreator {

	public PgSequenceCreator() {
		super(new PgSequenceGenerator());
	}
	
	@Override
    protected ModelType getModelType() {
		return ModelType.SEQUENCE;
	}

}
