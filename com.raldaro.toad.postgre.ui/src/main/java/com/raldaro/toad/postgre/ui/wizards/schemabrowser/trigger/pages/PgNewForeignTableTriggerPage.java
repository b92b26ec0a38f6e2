/*
 * Foreign-table version of the table trigger page, which lists foreign tables in the queryable
 * combo and sets its own title.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.trigger.pages;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.trigger.model.WPgTrigger;

public class PgNewForeignTableTriggerPage extends AbstractPgNewTableTriggerPage {

    @Override
    public boolean isPageComplete() {
        // The inherited completeness checks apply only to foreign-table triggers; otherwise this
        // page never blocks the wizard.
        WPgTrigger trigger = (WPgTrigger)wizardStructure.getNewObject();
        if(trigger.isForeignTableTrigger())
            return super.isPageComplete();
        else
            return true;
    }

    @Override
    protected ModelType getQueryableType() {
        return ModelType.FOREIGN_TABLE;
    }

    @Override
    public String getTitle() {
        return "Foreign Table Trigger";
    }

}
