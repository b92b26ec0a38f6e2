/*
 * Creates roles with a role generator through the user-creator flow. Roles belong to the
 * connection's model, not to a schema, so the definition carries only the name and the ROLE type.
 * reloadDbModel lazily reloads the model's role collection.
 */
package com.raldaro.toad.postgre.ui.wizards.model.generators;

import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.ui.wizards.model.generators.DbUserCreator;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

public class PgRoleCrerator extends DbUserCreator {
    public PgRoleCrerator() {
        super(new PgRoleGenerator());
    }

    @Override
    protected ModelType getModelType() {
        return ModelType.ROLE;
    }

    @Override
    protected ModelDefinition createModelDefinition(NewDbObjectWizardStructure wizardStructure) {
        return new ModelDefinition(dbObject.getName(), getModelType());
    }

    @Override
    protected void reloadDbModel(NewDbObjectWizardStructure wizardStructure) {
        // Assigned here because createModelDefinition reads the name from dbObject.
        dbObject = wizardStructure.getNewObject();
        IDbModel model = wizardStructure.getConnector().getModel();
        model.getCollection(getModelType()).load(LoadType.RELOAD_LAZY);
    }

}
