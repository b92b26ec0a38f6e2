/*
 * Wizard that creates a new MySQL stored procedure. It adds one page, builds its state in a
 * NewMySqlRoutineWizardStructure, and returns a MySqlProcedureCreator as its object creator. The
 * code preview is produced by a MySqlProcedureGenerator from that structure.
 */
package com.raldaro.toad.mysql.ui.wizards.schemabrowser.routine;

import com.raldaro.toad.mysql.ui.wizards.model.generators.routine.MySqlProcedureCreator;
import com.raldaro.toad.mysql.ui.wizards.model.generators.routine.MySqlProcedureGenerator;
import com.raldaro.toad.mysql.ui.wizards.model.structure.NewMySqlRoutineWizardStructure;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.objectexplorer.wizards.NewRoutineWizard;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;

import org.eclipse.swt.graphics.Image;

/**
 * 
 * This class represents wizard dialog which is allow creates a new mysql procedure.
 *
 */
public class MySqlNewProcedureWizard extends NewRoutineWizard {
    @Override
    public void addPages() {
        page = new MySqlNewProcedureWizardPage("Stored Procedure");
        addPage(page);
        // The structure is marked information-complete as soon as the page is added.
        wizardStructure.setIsInformationComplete(true);
    }

    @Override
    protected NewMySqlRoutineWizardStructure createWizardStructure() {
        return new NewMySqlRoutineWizardStructure(this);
    }

    @Override
    protected DbObjectCreator getObjectCreator() {
        return new MySqlProcedureCreator();
    }

    @Override
    public String getWindowTitle() {
        return "New Procedure";
    }

    @Override
    public Image getWizardImage() {
        return ImageAdapter.PROCEDURE_NEW.getImage();
    }

    @Override
    public String generateCodePreview() {
        // Builds a new generator on every call and renders the structure as it currently stands.
        return new MySqlProcedureGenerator().getSqlScript(wizardStructure);
    }
}
