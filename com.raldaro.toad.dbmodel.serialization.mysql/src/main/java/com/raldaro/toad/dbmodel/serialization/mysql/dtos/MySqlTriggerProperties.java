/*
 * Adds MySQL trigger details (definer, trigger order and last DDL time) to the shared
 * TriggerProperties as plain mutable fields, with no validation, so any of them may stay null.
 */
package com.raldaro.toad.dbmodel.serialization.mysql.dtos;

import com.raldaro.toad.dbmodel.serialization.dtos.TriggerProperties;

import java.util.Date;

public class MySqlTriggerProperties extends TriggerProperties {
    private String definer;
    private MySqlTriggerOrder triggerOrder;
    private Date lastDdl;

    public String getDefiner() {
        return definer;
    }

    public void setDefiner(final String definer) {
        this.definer = definer;
    }

    public MySqlTriggerOrder getTriggerOrder() {
        return triggerOrder;
    }

    public void setTriggerOrder(final MySqlTriggerOrder triggerOrder) {
        this.triggerOrder = triggerOrder;
    }

    /**
     * The setter is named setLastDdlTime but the getter is getLastDdl, so JavaBeans introspection
     * reports two separate properties, one write-only and one read-only.
     */
    public void setLastDdlTime(final Date lastDdl) {
        this.lastDdl = lastDdl;
    }

    public Date getLastDdl() { return this.lastDdl; }
}
