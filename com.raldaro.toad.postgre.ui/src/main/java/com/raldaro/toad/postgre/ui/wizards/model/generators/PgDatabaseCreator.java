/*
 * Plugs a PostgreSQL database generator into the shared object-creation flow and tells that flow
 * how to name and refresh the new database. reloadDbModel stores the wizard's new object in the
 * inherited dbObject field and reloads the connection's database collection. createModelDefinition
 * builds the definition from that field's name.
 */
package com.raldaro.toad.postgre.ui.wizards.model.generators;

import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelDefinitionBuilder;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

public class PgDatabaseCreator extends DbObjectCreator {
	
	public PgDatabaseCreator() {
		super(new PgDatabaseGenerator());
	}

    @Override
    protected ModelDefinition createModelDefinition(NewDbObjectWizardStructure wizardStructure) {
        return ModelDefinitionBuilder.ofDatabase(dbObject.getName()).build();
    }

    @Override
    protected void reloadDbModel(NewDbObjectWizardStructure wizardStructure) {
    	// Assigned here because createModelDefinition reads the name from dbObject.
    	dbObject = wizardStructure.getNewObject();
        wizardStructure.getConnector().getModel()
            .getCollection(ModelType.DATABASE).load(LoadType.RELOAD);
    }

    @Override
    protected ModelType getModelType() {
        return ModelType.DATABASE;
    }

}
