/*
 * Sets up a sequence-creation wizard with one page, a sequence-specific wizard structure, a
 * creator that carries out the creation, and an SQL preview built from the same structure by a
 * sequence generator.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.sequence;

import com.raldaro.toad.postgre.ui.wizards.model.generators.PgSequenceCreator;
import com.raldaro.toad.postgre.ui.wizards.model.generators.PgSequenceGenerator;
import com.raldaro.toad.postgre.ui.wizards.model.structure.NewPgSequenceWizardStructure;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.objectexplorer.wizards.NewSequenceWizard;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;
import com.raldaro.toad.ui.wizards.model.structure.NewSequenceWizardStructure;

import org.eclipse.swt.graphics.Image;

public class PgNewSequenceWizard extends NewSequenceWizard {

    @Override
    public void addPages() {
        // The page goes into the inherited page field. The structure is marked complete as soon as
        // the page is added, before the user has edited anything.
        page = new PgNewSequenceWizardPage();
        addPage(page);
        wizardStructure.setIsInformationComplete(true);
    }

    @Override
    protected NewSequenceWizardStructure createWizardStructure() {
        return new NewPgSequenceWizardStructure(this);
    }

    @Override
    protected DbObjectCreator getObjectCreator() {
        return new PgSequenceCreator();
    }

    @Override
    public Image getWizardImage() {
        return ImageAdapter.SEQUENCE_NEW.getImage();
    }

    @Override
    public String generateCodePreview() {
        // The preview is the generator's script with a semicolon appended, so the displayed text
        // ends as a terminated statement.
        return new PgSequenceGenerator().getSqlScript(wizardStructure).concat(";");
    }

}
