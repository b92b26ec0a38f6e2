/*
 * New-function wizard for PostgreSQL made of a single page, a plain routine wizard structure and a
 * PgFunctionCreator that generates the object. The title and image are fixed to the function
 * variants.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.function;

import com.raldaro.toad.postgre.ui.wizards.model.generators.PgFunctionCreator;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.objectexplorer.wizards.NewRoutineWizard;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;
import com.raldaro.toad.ui.wizards.model.structure.NewRoutineWizardStructure;

import org.eclipse.swt.graphics.Image;

public class PgNewFunctionWizard extends NewRoutineWizard {

    @Override
    public void addPages() {
	page = new PgNewFunctionWizardPage(false);
	addPage(page);
	// The structure is flagged complete as soon as its only page is added, before the user has
	// entered anything.
	wizardStructure.setIsInformationComplete(true);
    }

    @Override
    protected NewRoutineWizardStructure createWizardStructure() {
	return new NewRoutineWizardStructure(this);
    }

    @Override
    protected DbObjectCreator getObjectCreator() {
	return new PgFunctionCreator(false);
    }

    @Override
    public String getWindowTitle() {
	return "New Function";
    }

    @Override
    public Image getWizardImage() {
	return ImageAdapter.FUNCTION_NEW.getImage();
    }

}
