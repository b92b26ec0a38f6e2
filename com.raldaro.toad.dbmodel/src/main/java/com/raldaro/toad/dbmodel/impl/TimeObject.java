/*
 * Contained object that also carries a last DDL time and gives time-aware visitors their own
 * visit. Visitors of the time-specific kind receive this object directly; any other visitor falls
 * back to the inherited accept.
 */
package com.raldaro.toad.dbmodel.impl;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.ICTimeObjectVisitor;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.ITimeObject;

import java.util.Date;

/**
 * Object accepts visitors
 *
 */
public abstract class TimeObject extends ContainedDbObject implements ITimeObject {

    private static final long serialVersionUID = 2461976349994852982L;

    private Date date;

    public TimeObject(String name, IContainer container, DatabaseObjectType type) {
        super(name, container, type);
    }

    @Override
    public Date getLastDdlTime() {
        // Null until setDate is called.
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    @Override
    public void accept(ICObjectVisitor visitor) {
        if (visitor instanceof ICTimeObjectVisitor) {
            ((ICTimeObjectVisitor) visitor).visit(this);
        } else {
            super.accept(visitor);
        }
    }
}
