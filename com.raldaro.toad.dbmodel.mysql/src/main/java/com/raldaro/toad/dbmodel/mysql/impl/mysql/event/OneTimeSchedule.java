/*
 * Schedule that runs an event once, at a single timestamp stored as a Date. getCopy, equals and
 * hashCode all rest on that one field, so a copy equals its source and two schedules with null
 * timestamps are equal.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.event;

import com.raldaro.toad.dbmodel.mysql.api.mysql.event.IEventExecutionSchedule;

import java.util.Date;
import java.util.Objects;
import java.util.Optional;

public class OneTimeSchedule implements IEventExecutionSchedule {

    private static final long serialVersionUID = -5141149387246730896L;
    /**
     * Null until setExecuteAtTimestamp runs; the getter returns the stored Date object itself.
     */
    private Date executeDate;

    public Date getExecuteAtTimestamp() {
        return this.executeDate;
    }

    public void setExecuteAtTimestamp(Date date) {
        this.executeDate = date;
    }

    @Override
    public String getTypeName() {
        return "One time";
    }

    @Override
    public OneTimeSchedule getCopy() {
        OneTimeSchedule oneTimeSchedule = new OneTimeSchedule();
        // Builds a new Date with the same millisecond value, so changing the copy's timestamp does
        // not touch this one.
        Optional.ofNullable(executeDate)
            .ifPresent(date -> oneTimeSchedule.setExecuteAtTimestamp(new Date(date.getTime())));
        return oneTimeSchedule;
    }

    public boolean canEqual(Object other) {
        return other instanceof OneTimeSchedule;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof OneTimeSchedule) {
                OneTimeSchedule other = (OneTimeSchedule)o;
                if (other.canEqual(this) && Objects.equals(this.executeDate, other.executeDate))
                    return true;
                else
                    return false;
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.executeDate);
    }
}
