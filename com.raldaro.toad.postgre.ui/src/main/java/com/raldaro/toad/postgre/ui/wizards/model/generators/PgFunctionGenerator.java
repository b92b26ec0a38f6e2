/*
 * Produces function DDL by reusing the compare-model script machinery. convertModel turns the
 * wizard data into an IPostgreFunction through FunctionConverter, and getGeneratorProvider
 * supplies the PostgreSQL provider the base class uses to script it.
 */
package com.raldaro.toad.postgre.ui.wizards.model.generators;

import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.generator.create.IGeneratorProvider;
import com.raldaro.toad.generator.create.postgre.PostgreGeneratorProvider;
import com.raldaro.toad.postgre.ui.wizards.model.generators.functions.FunctionConverter;
import com.raldaro.toad.ui.wizards.model.generators.AbstractCompareModelScriptGenerator;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

public class PgFunctionGenerator extends AbstractCompareModelScriptGenerator<IPostgreFunction> {

    @Override
    protected IGeneratorProvider<IObject> getGeneratorProvider() {
        // The raw-type cast fits the provider to the IGeneratorProvider<IObject> return type and
        // is unchecked at compile time.
        return (IGeneratorProvider)new PostgreGeneratorProvider();
    }

    @Override
    protected IPostgreFunction convertModel(NewDbObjectWizardStructure wizardStructure) {
        return new FunctionConverter().createFunction(wizardStructure);
    }
}
