/*
 * Wizard for creating a PostgreSQL procedure: it adds a single PgNewProcedureWizardPage, uses a
 * plain NewRoutineWizardStructure, and hands generation to a procedure creator wrapping a
 * procedure generator, with its own window title and image.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.procedure;

import com.raldaro.toad.postgre.ui.wizards.model.generators.PgProcedureCreator;
import com.raldaro.toad.postgre.ui.wizards.model.generators.PgProcedureGenerator;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.objectexplorer.wizards.NewRoutineWizard;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;
import com.raldaro.toad.ui.wizards.model.structure.NewRoutineWizardStructure;

import org.eclipse.swt.graphics.Image;

public class PgNewProcedureWizard extends NewRoutineWizard {

	public void addPages() {
	      page = new PgNewProcedureWizardPage();
	      addPage(page);
	      // Runs after addPage and dereferences the inherited wizardStructure, so that structure
	      // must already exist when addPages is called.
	      wizardStructure.setIsInformationComplete(true);
	}

	@Override
	protected NewRoutineWizardStructure createWizardStructure() {
		return new NewRoutineWizardStructure(this);
	}

	protected DbObjectCreator getObjectCreator() {
		// Each call builds a new generator and creator pair, so nothing is shared between calls.
		return new PgProcedureCreator(new PgProcedureGenerator());
	}

	public String getWindowTitle() {
		return "New Procedure";
	}

	public Image getWizardImage() {
		return ImageAdapter.PROCEDURE_NEW.getImage();
	}
}
