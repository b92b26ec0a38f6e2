/*
 * Wizard that creates a PostgreSQL trigger function, reusing the function wizard page and the
 * function creator, with each given the flag true.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.triggerfunction;

import com.raldaro.toad.postgre.ui.wizards.model.generators.PgFunctionCreator;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.function.PgNewFunctionWizardPage;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.objectexplorer.wizards.NewRoutineWizard;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;
import com.raldaro.toad.ui.wizards.model.structure.NewRoutineWizardStructure;

import org.eclipse.swt.graphics.Image;

public class PgNewTriggerFunctionWizard extends NewRoutineWizard {
	
	@Override
	public void addPages() {
		// The true flag is passed to the function page, matching the flag given to
		// PgFunctionCreator.
		page = new PgNewFunctionWizardPage(true);
		addPage(page);
		// The information is marked complete as soon as the single page is added.
		wizardStructure.setIsInformationComplete(true);
	}
	
	@Override
	protected NewRoutineWizardStructure createWizardStructure() {
		return new NewRoutineWizardStructure(this);
	}

	protected DbObjectCreator getObjectCreator() {
		return new PgFunctionCreator(true);
	}

	@Override
	public String getWindowTitle() {
		return "New Trigger Function";
	}
	
	@Override
	public Image getWizardImage() {
		return ImageAdapter.TRIGGER_FUNCTION_NEW.getImage();
	}
}
