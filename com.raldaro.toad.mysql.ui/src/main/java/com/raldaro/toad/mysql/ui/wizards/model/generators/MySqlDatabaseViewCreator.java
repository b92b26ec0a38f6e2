/*
 * Creates views by pairing MySqlViewGenerator with the VIEW model type; all other steps come from
 * the base creator.
 */
package com.raldaro.toad.mysql.ui.wizards.model.generators;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;

public class MySqlDatabaseViewCreator extends DbObjectCreator
{
   public MySqlDatabaseViewCreator()
   {
      super(new MySqlViewGenerator());
   }
   
   @Override
   protected ModelType getModelType()
   {
      return ModelType.VIEW;
   }
}
