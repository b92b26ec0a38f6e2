/*
 * Trigger model that adds a foreign-table flag to WTrigger and treats plain and foreign tables
 * together as common table triggers. A new instance starts as a table trigger firing BEFORE on
 * INSERT at statement level.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.trigger.model;

import com.raldaro.toad.ui.wizards.model.trigger.WTrigger;

public class WPgTrigger extends WTrigger {

    /**
     * foreign table trigger flag
     */
    private boolean foreignTableTrigger;

    public WPgTrigger() {
        setTableTrigger(true);
        setFire(Fire.BEFORE);
        setInsert(true);
        setStatementLevel(true);

    }

    public boolean isForeignTableTrigger() {
        return foreignTableTrigger;
    }

    public void setForeignTableTrigger(boolean foreignTableTrigger) {
        this.foreignTableTrigger = foreignTableTrigger;
    }

    /**
     * Used by the generator to allow TRUNCATE, to pick table columns over view columns, and to
     * choose the level from the row-level flag.
     */
    public boolean isCommonTableTrigger() {
        if (isTableTrigger() || isForeignTableTrigger()) {
            return true;
        } else {
            return false;
        }
    }

}
