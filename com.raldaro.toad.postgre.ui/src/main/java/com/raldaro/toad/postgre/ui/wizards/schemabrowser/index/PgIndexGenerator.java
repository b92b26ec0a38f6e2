/*
 * Supplies what AbstractCompareModelScriptGenerator needs for index scripts: a
 * PostgreGeneratorProvider and an IPostgreIndex converted from the wizard state by
 * PgIndexConverter.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.index;

import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndex;
import com.raldaro.toad.generator.create.IGeneratorProvider;
import com.raldaro.toad.generator.create.postgre.PostgreGeneratorProvider;
import com.raldaro.toad.postgre.ui.wizards.model.generators.functions.PgIndexConverter;
import com.raldaro.toad.ui.wizards.model.generators.AbstractCompareModelScriptGenerator;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

public class PgIndexGenerator extends AbstractCompareModelScriptGenerator<IPostgreIndex>
{
    @Override
    protected IGeneratorProvider<IObject> getGeneratorProvider()
    {
        // The raw cast lets the Postgre provider be returned as the IObject-typed provider the
        // base class declares.
        return (IGeneratorProvider) new PostgreGeneratorProvider();
    }

    @Override
    protected IPostgreIndex convertModel(NewDbObjectWizardStructure wizardStructure)
    {
        // A new converter builds a fresh index model from the wizard structure on each call.
        return new PgIndexConverter().createIndex(wizardStructure);
    }
}
