/*
 * Script generator for new procedures. ProcedureConverter turns the wizard's collected input into
 * an IPostgreProcedure model. AbstractCompareModelScriptGenerator then builds the script using the
 * EdbGeneratorProvider returned here.
 */
package com.raldaro.toad.edb.ui.wizards.model.generators;

import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreProcedure;
import com.raldaro.toad.generator.create.IGeneratorProvider;
import com.raldaro.toad.generator.edb.EdbGeneratorProvider;
import com.raldaro.toad.postgre.ui.wizards.model.generators.procedure.ProcedureConverter;
import com.raldaro.toad.ui.wizards.model.generators.AbstractCompareModelScriptGenerator;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

public class EdbProcedureGenerator extends AbstractCompareModelScriptGenerator<IPostgreProcedure> {

    @Override
    protected IGeneratorProvider<IObject> getGeneratorProvider() {
        // The raw-type cast lets the provider pass as IGeneratorProvider<IObject> without its type
        // argument being checked. A new provider is created on each call.
        return (IGeneratorProvider)new EdbGeneratorProvider();
    }

    @Override
    protected IPostgreProcedure convertModel(NewDbObjectWizardStructure wizardStructure) {
        return new ProcedureConverter().createProcedure(wizardStructure);
    }
}
