/*
 * Plugs the MySQL parts into the generic trigger wizard: addPages adds MySqlNewTriggerMainPage,
 * createWizardStructure supplies a NewTriggerWizardStructure, and getObjectCreator supplies a
 * MySqlTriggerCreator.
 */
package com.raldaro.toad.mysql.ui.wizards.schemabrowser.trigger;

import com.raldaro.toad.ui.objectexplorer.wizards.trigger.NewTriggerWizard;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;
import com.raldaro.toad.ui.wizards.model.trigger.NewTriggerWizardStructure;

/**
 * Trigger wizard for MySQL: a single page, since a MySQL trigger always belongs to a table.
 */
public class MySqlNewTriggerWizard extends NewTriggerWizard {

    @Override
    public void addPages() {
        mainPage = new MySqlNewTriggerMainPage();
        addPage(mainPage);
        // Marked complete at once, since the one page holds every field the trigger needs.
        wizardStructure.setIsInformationComplete(true);
    }

    @Override
    protected NewDbObjectWizardStructure createWizardStructure() {
        return new NewTriggerWizardStructure(this);
    }

    @Override
    protected DbObjectCreator getObjectCreator() {
        return new MySqlTriggerCreator();
    }
}
