/*
 * Creates tables with a table generator through the commit-confirming Postgre creator. After the
 * inherited reload it also marks the schema's constraint, index and sequence collections for lazy
 * reload.
 */
package com.raldaro.toad.postgre.ui.wizards.model.generators;

import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

public class PgDatabaseTableCreator extends PgDbObjectCreator {
	
	public PgDatabaseTableCreator() {
		super(new PgTableGenerator());
	}

	@Override
    protected ModelType getModelType() {
        return ModelType.TABLE;
    }
	
	@Override
    protected void reloadDbModel(NewDbObjectWizardStructure wizardStructure) {
        // Runs the base reload first; the lazy reloads below use the inherited schema field.
        super.reloadDbModel(wizardStructure);

        // reload constraints, indexes and sequences
        schema.getCollection(com.raldaro.toad.model.ModelType.CONSTRAINT).load(LoadType.RELOAD_LAZY);
        schema.getCollection(com.raldaro.toad.model.ModelType.INDEX).load(LoadType.RELOAD_LAZY);
        schema.getCollection(com.raldaro.toad.model.ModelType.SEQUENCE).load(LoadType.RELOAD_LAZY);
    }

}
