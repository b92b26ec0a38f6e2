/*
 * Builds a trigger-creation wizard from a main page plus separate pages for table, foreign-table
 * and view triggers, and exposes those three pages through getters. The wizard structure it
 * creates holds the trigger being defined. PgTriggerGenerator turns that structure into the CREATE
 * TRIGGER preview, and PgTriggerCreator is the creator used to build the trigger. All pages are
 * created in addPages, so the getters return null until it has run.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.trigger;

import com.raldaro.toad.postgre.ui.wizards.schemabrowser.trigger.model.PgNewTriggerWizardStructure;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.trigger.model.PgTriggerCreator;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.trigger.model.PgTriggerGenerator;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.trigger.pages.AbstractPgNewTableTriggerPage;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.trigger.pages.PgNewForeignTableTriggerPage;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.trigger.pages.PgNewTableTriggerPage;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.trigger.pages.PgNewTriggerMainPage;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.trigger.pages.PgNewViewTriggerPage;
import com.raldaro.toad.ui.objectexplorer.wizards.trigger.NewTriggerWizard;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

public class PgNewTriggerWizard extends NewTriggerWizard {

    /**
     * Typed as the abstract page. getForeignTablePage also returns its page through this abstract
     * type.
     */
    private AbstractPgNewTableTriggerPage tableTriggerPage;

    private PgNewForeignTableTriggerPage foreignTableTriggerPage;

    private PgNewViewTriggerPage viewTriggerPage;

    @Override
    public void addPages() {
        // The view page is constructed before the table pages but added last. The wizard keeps the
        // addPage order: main, table, foreign table, view.
        mainPage = new PgNewTriggerMainPage();
        viewTriggerPage = new PgNewViewTriggerPage();
        tableTriggerPage = new PgNewTableTriggerPage();
        foreignTableTriggerPage = new PgNewForeignTableTriggerPage();
        addPage(mainPage);
        addPage(tableTriggerPage);
        addPage(foreignTableTriggerPage);
        addPage(viewTriggerPage);
        // Completeness is set once all four pages are added, without waiting for any input on
        // them.
        wizardStructure.setIsInformationComplete(true);
    }

    @Override
    protected NewDbObjectWizardStructure createWizardStructure() {
        return new PgNewTriggerWizardStructure(this);
    }

    @Override
    protected DbObjectCreator getObjectCreator() {
        return new PgTriggerCreator();
    }

    public AbstractPgNewTableTriggerPage getTablePage() {
        return tableTriggerPage;
    }

    public AbstractPgNewTableTriggerPage getForeignTablePage() {
        return foreignTableTriggerPage;
    }

    public PgNewViewTriggerPage getViewPage() {
        return viewTriggerPage;
    }

    @Override
    public String generateCodePreview() {
        // The preview is the generator's script exactly as built, with no terminator appended.
        return new PgTriggerGenerator().getSqlScript(wizardStructure);
    }

}
