/*
 * Table-trigger page that fixes the object type to tables and applies the parent's completion
 * checks only when the new trigger is a table trigger.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.trigger.pages;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.trigger.model.WPgTrigger;

public class PgNewTableTriggerPage extends AbstractPgNewTableTriggerPage {

    @Override
    public boolean isPageComplete() {
        if (wizardStructure == null) {
            return false;
        }
        WPgTrigger trigger = (WPgTrigger) wizardStructure.getNewObject();
        // For any other trigger kind this page never blocks completion.
        if (trigger.isTableTrigger()) {
            return super.isPageComplete();
        }
        return true;
    }

    @Override
    protected ModelType getQueryableType() {
        return ModelType.TABLE;
    }

    @Override
    public String getTitle() {
        return "Table Trigger";
    }
}
