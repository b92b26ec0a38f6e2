/*
 * Produces procedure DDL through the compare-model script machinery. convertModel builds an
 * IPostgreProcedure from the wizard data with ProcedureConverter, and getGeneratorProvider
 * supplies the PostgreSQL provider the base class uses to script it.
 */
package com.raldaro.toad.postgre.ui.wizards.model.generators;

import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreProcedure;
import com.raldaro.toad.generator.create.IGeneratorProvider;
import com.raldaro.toad.generator.create.postgre.PostgreGeneratorProvider;
import com.raldaro.toad.postgre.ui.wizards.model.generators.procedure.ProcedureConverter;
import com.raldaro.toad.ui.wizards.model.generators.AbstractCompareModelScriptGenerator;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

public class PgProcedureGenerator extends AbstractCompareModelScriptGenerator<IPostgreProcedure> {

    @Override
    protected IGeneratorProvider<IObject> getGeneratorProvider() {
        // The raw-type cast fits the provider to the IGeneratorProvider<IObject> return type and
        // is unchecked at compile time.
        return (IGeneratorProvider)new PostgreGeneratorProvider();
    }

    @Override
    protected IPostgreProcedure convertModel(NewDbObjectWizardStructure wizardStructure) {
        return new ProcedureConverter().createProcedure(wizardStructure);
    }
}
