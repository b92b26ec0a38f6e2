/*
 * Schedule that repeats an event. It holds an interval given as a value string and a field string,
 * optional start and end timestamps in stsm and endsm, and an end interval string in endI. The
 * setters store values as given with no checks, so any field may be null. getCopy, equals and
 * hashCode cover all five fields, which keeps a copy equal to its source and equal schedules
 * hashing alike.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.event;

import com.raldaro.toad.dbmodel.mysql.api.mysql.event.IEventExecutionSchedule;

import java.util.Date;
import java.util.Objects;
import java.util.Optional;

public class RecurringSchedule implements IEventExecutionSchedule {

    private static final long serialVersionUID = 3122645285643477251L;
    /**
     * Kept as text rather than parsed to a number, so no range check happens here.
     */
    private String intervalValue;
    private String intervalField;
    /**
     * stsm backs getStartTimestamp and setStartTimestamp; endsm backs the end timestamp accessors.
     */
    private Date stsm;
    private Date endsm;
    /**
     * endI backs getEndInterval and setEndInterval. It sits apart from the other accessors but
     * takes part in copying, equals and hashCode like them.
     */
    private String endI;

    public String getIntervalValue() {
        return this.intervalValue;
    }

    public void setIntervalValue(String intervalVal) {
        this.intervalValue = intervalVal;
    }

    public String getIntervalField() {
        return this.intervalField;
    }

    public void setIntervalField(String intervalField) {
        this.intervalField = intervalField;
    }

    public Date getStartTimestamp() {
        return this.stsm;
    }

    public void setStartTimestamp(Date date) {
        this.stsm = date;
    }

    public Date getEndTimestamp() {
        return this.endsm;
    }

    public void setEndTimestamp(Date date) {
        this.endsm = date;
    }

    @Override
    public String getTypeName() {
        return "Recurring";
    }

    @Override
    public RecurringSchedule getCopy() {
        RecurringSchedule recurringSchedule = new RecurringSchedule();
        // Null fields are skipped, so they stay null in the copy. Dates are rebuilt from their
        // millisecond values, so the copy owns its own Date objects.
        Optional.ofNullable(endsm)
            .ifPresent(endsm -> recurringSchedule.setEndTimestamp(new Date(endsm.getTime())));
        Optional.ofNullable(stsm)
            .ifPresent(stsm -> recurringSchedule.setStartTimestamp(new Date(stsm.getTime())));
        Optional.ofNullable(intervalField)
            .ifPresent(field -> recurringSchedule.setIntervalField(new String(field)));
        Optional.ofNullable(intervalValue)
            .ifPresent(value -> recurringSchedule.setIntervalValue(new String(value)));
        Optional.ofNullable(endI)
            .ifPresent(endI -> recurringSchedule.setEndInterval(new String(endI)));
        return recurringSchedule;
    }

    public boolean canEqual(Object other) {
        return other instanceof RecurringSchedule;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof RecurringSchedule) {
                RecurringSchedule other = (RecurringSchedule)o;
                // Dates compare by millisecond value through Date.equals. Two schedules that
                // differ only in endI are unequal.
                if (other.canEqual(this) && Objects.equals(endsm, other.endsm)
                        && Objects.equals(intervalField, other.intervalField)
                        && Objects.equals(intervalValue, other.intervalValue)
                        && Objects.equals(stsm, other.stsm)
                        && Objects.equals(this.endI, other.endI))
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
        return Objects.hash(this.endsm, this.intervalField, this.intervalValue, this.stsm, this.endI);
    }

    public String getEndInterval() {
        return this.endI;
    }

    public void setEndInterval(String endInterval) {
        this.endI = endInterval;
    }
}
