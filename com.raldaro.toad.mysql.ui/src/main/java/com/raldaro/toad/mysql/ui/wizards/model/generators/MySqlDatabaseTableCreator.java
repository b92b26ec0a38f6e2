/*
 * Creates tables with MySqlTableGenerator. After the base reload, it reloads the column,
 * constraint and index collections of the inherited schema field with RELOAD_LAZY.
 */
package com.raldaro.toad.mysql.ui.wizards.model.generators;

import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

public class MySqlDatabaseTableCreator extends DbObjectCreator
{
   public MySqlDatabaseTableCreator()
   {
      super(new MySqlTableGenerator());
   }

   @Override
   protected ModelType getModelType()
   {
      return ModelType.TABLE;
   }
   
   @Override
   protected void reloadDbModel(NewDbObjectWizardStructure wizardStructure)
   {
      // The base reload runs first, and the three detail collections are reloaded after it.
      super.reloadDbModel(wizardStructure);
      
      schema.getCollection(ModelType.COLUMN).load(LoadType.RELOAD_LAZY);
      schema.getCollection(ModelType.CONSTRAINT).load(LoadType.RELOAD_LAZY);
      schema.getCollection(ModelType.INDEX).load(LoadType.RELOAD_LAZY);
   }
}
