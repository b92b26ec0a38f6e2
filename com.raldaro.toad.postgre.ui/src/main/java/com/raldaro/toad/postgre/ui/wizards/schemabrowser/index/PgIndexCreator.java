/*
 * Creates a PostgreSQL index from the wizard through a PgIndexGenerator and reports INDEX as its
 * model type. After creation it refreshes the indexed object's detail, and getDbo yields null.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.index;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.ui.wizards.model.generators.PgDbObjectCreator;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

public class PgIndexCreator extends PgDbObjectCreator
{
    public PgIndexCreator()
    {
        super(new PgIndexGenerator());
    }

    /**
     * Refreshes only the indexed object's detail, not the whole database model.
     */
    @Override
    protected void reloadDbModel(NewDbObjectWizardStructure wizardStructure)
    {
        IDbo indexedObject = ((WPgIndex) wizardStructure.getNewObject()).getIndexedObject();
        indexedObject.getDetail().refresh();
    }

    @Override
    protected ModelType getModelType()
    {
        return ModelType.INDEX;
    }

    @Override
    protected IDbo getDbo(NewDbObjectWizardStructure wizardStructure)
    {
        return null;
    }
}
