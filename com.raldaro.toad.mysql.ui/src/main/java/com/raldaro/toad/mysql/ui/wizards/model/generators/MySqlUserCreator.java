/*
 * Reloads the connector's user and user-privilege model collections after a MySQL user is created,
 * then builds a model definition for that user named "user@server". reloadDbModel stores the new
 * object in dbObject, and createModelDefinition reads dbObject, so it relies on reloadDbModel
 * having run first.
 */
package com.raldaro.toad.mysql.ui.wizards.model.generators;

import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.mysql.ui.wizards.model.WMySqlUser;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectGenerator;
import com.raldaro.toad.ui.wizards.model.generators.DbUserCreator;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

public class MySqlUserCreator extends DbUserCreator {

    public MySqlUserCreator(DbObjectGenerator generator) {
        super(generator);
    }

    @Override
    protected void reloadDbModel(NewDbObjectWizardStructure wizardStructure) {
        dbObject = wizardStructure.getNewObject();
        wizardStructure.getConnector().getModel().getCollection(ModelType.USER).load(LoadType.RELOAD);
        wizardStructure.getConnector().getModel().getCollection(ModelType.USER_PRIVILEGE).load(LoadType.RELOAD);
    }

    protected ModelDefinition createModelDefinition(NewDbObjectWizardStructure wizardStructure) {
        // MySQL identifies an account by name and host together, e.g. user app on server localhost
        // becomes "app@localhost".
        return new ModelDefinition(String.format("%s@%s", dbObject.getName(), ((WMySqlUser)dbObject).getServer()), ModelType.USER);
    }

}
