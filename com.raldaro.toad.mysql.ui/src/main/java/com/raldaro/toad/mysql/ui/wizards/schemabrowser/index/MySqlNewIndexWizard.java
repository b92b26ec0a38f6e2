/*
 * New-index wizard for MySQL that plugs in its own attributes and columns pages, wizard structure,
 * creator and generator. Its code preview is the generator's script with ";" appended.
 */
package com.raldaro.toad.mysql.ui.wizards.schemabrowser.index;

import com.raldaro.toad.ui.objectexplorer.wizards.index.NewIndexWizard;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

public class MySqlNewIndexWizard extends NewIndexWizard {

    @Override
    public void addPages() {
        // The pages are assigned to the base fields before they are added, so they appear in this
        // order: attributes, then columns.
        indexAttributesPage = new MySqlNewIndexWizardPage_IndexAttributes();
        indexColumnsPage = new MySqlNewIndexWizardPage_IndexColumns();
        addPage(indexAttributesPage);
        addPage(indexColumnsPage);
        // The structure is marked as complete as soon as the pages are added, before either page
        // is shown.
        wizardStructure.setIsInformationComplete(true);
    }
    
    @Override
    protected NewDbObjectWizardStructure createWizardStructure() {
        return new MySqlNewIndexWizardStructure(this);
    }
    
    @Override
    protected DbObjectCreator getObjectCreator() {
        return new MySqlIndexCreator();
    }
    
    @Override
    public String generateCodePreview() {
        // A new generator is built for each preview call, and the preview is taken from the
        // current wizard structure.
        return new MySqlIndexGenerator().getSqlScript(wizardStructure).concat(";");
    }
}
