/*
 * Supplies the event-specific parts of the compare-model script generator: a fresh IMySqlEvent
 * built from the wizard by EventConverter, and a MySQL generator provider.
 */
package com.raldaro.toad.mysql.ui.wizards.model.generators;

import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.mysql.api.mysql.event.IMySqlEvent;
import com.raldaro.toad.generator.create.IGeneratorProvider;
import com.raldaro.toad.generator.create.mysql.MySqlGeneratorProvider;
import com.raldaro.toad.ui.wizards.model.generators.AbstractCompareModelScriptGenerator;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

public class MySqlEventGenerator extends AbstractCompareModelScriptGenerator<IMySqlEvent>
{

   @Override
   protected IGeneratorProvider<IObject> getGeneratorProvider()
   {
      // The raw-type cast lets the MySQL provider be returned as a provider of plain IObject.
      return (IGeneratorProvider) new MySqlGeneratorProvider();
   }

   @Override
   protected IMySqlEvent convertModel(NewDbObjectWizardStructure wizardStructure)
   {
      return new EventConverter().createEvent(wizardStructure);
   }

}
