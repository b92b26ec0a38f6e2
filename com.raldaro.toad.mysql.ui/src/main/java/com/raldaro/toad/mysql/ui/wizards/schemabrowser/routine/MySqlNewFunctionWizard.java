/*
 * Sets up a one-page wizard, with its page titled Function, that creates a MySQL stored function.
 * It supplies the MySQL routine structure, MySqlFunctionCreator as the object creator and
 * MySqlFunctionGenerator for the SQL preview.
 */
package com.raldaro.toad.mysql.ui.wizards.schemabrowser.routine;

import com.raldaro.toad.mysql.ui.wizards.model.generators.routine.MySqlFunctionCreator;
import com.raldaro.toad.mysql.ui.wizards.model.generators.routine.MySqlFunctionGenerator;
import com.raldaro.toad.mysql.ui.wizards.model.structure.NewMySqlRoutineWizardStructure;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.objectexplorer.wizards.NewRoutineWizard;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;

import org.eclipse.swt.graphics.Image;

public class MySqlNewFunctionWizard extends NewRoutineWizard {

    @Override
    public void addPages() {
        page = new MySqlNewFunctionWizardPage("Function");
        addPage(page);
        // The structure is marked complete as soon as the page is added, so wizardStructure must
        // already be set when addPages runs.
        wizardStructure.setIsInformationComplete(true);
    }

    @Override
    protected NewMySqlRoutineWizardStructure createWizardStructure() {
        return new NewMySqlRoutineWizardStructure(this);
    }

    @Override
    protected DbObjectCreator getObjectCreator() {
        return new MySqlFunctionCreator();
    }

    @Override
    public String getWindowTitle() {
        return "New Function";
    }

    @Override
    public Image getWizardImage() {
        return ImageAdapter.FUNCTION_NEW.getImage();
    }

    @Override
    public String generateCodePreview() {
        // A new generator renders the current wizardStructure on every call.
        return new MySqlFunctionGenerator().getSqlScript(wizardStructure);
    }
}
