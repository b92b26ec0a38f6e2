/*
 * Pairs MySqlDatabaseGenerator with the base creator for new databases, and describes the new
 * object as a database model definition named after the wizard object.
 */
package com.raldaro.toad.mysql.ui.wizards.model.generators;

import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelDefinitionBuilder;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

public class MySqlDatabaseCreator extends DbObjectCreator
{
   public MySqlDatabaseCreator()
   {
      super(new MySqlDatabaseGenerator());
   }

   @Override
   protected ModelDefinition createModelDefinition(NewDbObjectWizardStructure wizardStructure)
   {
      return ModelDefinitionBuilder.ofDatabase(wizardStructure.getNewObject().getName()).build();
   }

   @Override
   protected ModelType getModelType()
   {
      return ModelType.DATABASE;
   }
   
   @Override
   protected void reloadDbModel(NewDbObjectWizardStructure wizardStructure)
   {
      // After creation, the connector's container collection is reloaded with RELOAD so the new
      // database appears among them.
      wizardStructure.getConnector().getContainers(true).load(LoadType.RELOAD);
   }
}
