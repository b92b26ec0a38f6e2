/*
 * Sets up the PostgreSQL index wizard with an attributes page followed by a columns page, a
 * PostgreSQL wizard structure, and PgIndexCreator as the object creator.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.index;

import com.raldaro.toad.ui.objectexplorer.wizards.index.NewIndexWizard;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

public class PgNewIndexWizard extends NewIndexWizard {
    
    @Override
    public void addPages() {
        indexAttributesPage = new PgIndexAttributesPage();
        indexColumnsPage = new PgNewIndexWizardPage_IndexColumns();

        addPage(indexAttributesPage);
        addPage(indexColumnsPage);
        
        // The pages are added in display order, and the structure is then marked as complete.
        wizardStructure.setIsInformationComplete(true);
    }
    
    @Override
    protected NewDbObjectWizardStructure createWizardStructure() {
        return new PgNewIndexWizardStructure(this);
    }

    @Override
    protected DbObjectCreator getObjectCreator() {
        return new PgIndexCreator();
    }
}
