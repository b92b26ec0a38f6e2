/*
 * Pairs MySqlEventGenerator with the EVENT model type; the remaining creation steps are inherited
 * from the base creator.
 */
package com.raldaro.toad.mysql.ui.wizards.model.generators;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;

/**
 * 
 * Creates a new MySql event.
 *
 */

public class MySqlEventCreator extends DbObjectCreator
{

   public MySqlEventCreator()
   {
      super(new MySqlEventGenerator());
   }
   
   @Override
   protected ModelType getModelType()
   {
      return ModelType.EVENT;
   }
}
