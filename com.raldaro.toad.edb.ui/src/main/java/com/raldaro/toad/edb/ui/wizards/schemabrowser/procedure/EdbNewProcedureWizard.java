/*
 * Wizard for creating a procedure. It shows a single EdbNewProcedureWizardPage and keeps the
 * entered data in a NewRoutineWizardStructure. The object is created by a PgProcedureCreator that
 * is driven by an EdbProcedureGenerator, so the model conversion and script generation come from
 * that generator.
 */
package com.raldaro.toad.edb.ui.wizards.schemabrowser.procedure;

import com.raldaro.toad.edb.ui.wizards.model.generators.EdbProcedureGenerator;
import com.raldaro.toad.postgre.ui.wizards.model.generators.PgProcedureCreator;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.objectexplorer.wizards.NewRoutineWizard;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;
import com.raldaro.toad.ui.wizards.model.structure.NewRoutineWizardStructure;

import org.eclipse.swt.graphics.Image;

public class EdbNewProcedureWizard extends NewRoutineWizard {

    @Override
    public void addPages() {
        page = new EdbNewProcedureWizardPage();
        addPage(page);
        // The structure's information is flagged complete as soon as the page is added, before the
        // user has entered anything.
        wizardStructure.setIsInformationComplete(true);
    }

    @Override
    protected NewRoutineWizardStructure createWizardStructure() {
        return new NewRoutineWizardStructure(this);
    }

    @Override
    protected DbObjectCreator getObjectCreator() {
        // A new creator and generator pair is built on each call. The generator converts the
        // wizard data and supplies the EdbGeneratorProvider that the creator relies on.
        return new PgProcedureCreator(new EdbProcedureGenerator());
    }

    @Override
    public String getWindowTitle() {
        return "New Procedure";
    }

    @Override
    public Image getWizardImage() {
        return ImageAdapter.PROCEDURE_NEW.getImage();
    }

}
