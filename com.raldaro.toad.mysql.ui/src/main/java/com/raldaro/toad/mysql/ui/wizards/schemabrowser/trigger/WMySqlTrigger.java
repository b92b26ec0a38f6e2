package com.raldaro.toad.mysql.ui.wizards.schemabrowser.trigger;

import com.raldaro.toad.ui.wizards.model.trigger.WTrigger;

/**
 * A MySQL trigger: one event on one table of its database, fired before or after it, with a body.
 * It starts as a BEFORE INSERT trigger with an empty block.
 */
public class WMySqlTrigger extends WTrigger {

    /**
     * The body starts as an empty BEGIN...END block for the user to fill.
     */
    private String body = "BEGIN\n\nEND";

    public WMySqlTrigger() {
        setFire(Fire.BEFORE);
        setInsert(true);
        // Always a table trigger: the page offers no other kind.
        setTableTrigger(true);
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        String oldBody = this.body;
        this.body = body;
        firePropertyChange("body", oldBody, body);
    }
}
