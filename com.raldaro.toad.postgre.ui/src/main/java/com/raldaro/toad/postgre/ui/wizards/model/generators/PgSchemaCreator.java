/*
 * Creates schemas with a schema generator through the shared creator flow. Schemas are the
 * connection's containers, so reloadDbModel reloads the container list instead of a model
 * collection.
 */
package com.raldaro.toad.postgre.ui.wizards.model.generators;

import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelDefinitionBuilder;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

public class PgSchemaCreator extends DbObjectCreator {

    public PgSchemaCreator() {
        super(new PgSchemaGenerator());
    }

    @Override
    protected ModelDefinition createModelDefinition(NewDbObjectWizardStructure wizardStructure) {
        // Reads the name from the wizard directly, since this class never assigns dbObject.
        return ModelDefinitionBuilder.ofSchema(wizardStructure.getNewObject().getName()).build();
    }

    @Override
    protected void reloadDbModel(NewDbObjectWizardStructure wizardStructure) {
        wizardStructure.getConnector().getContainers(true).load(LoadType.RELOAD);
    }

    @Override
    protected ModelType getModelType() {
        return ModelType.SCHEMA;
    }

}
