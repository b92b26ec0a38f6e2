/*
 * Schedule DTO for MySQL events that extends EventSchedule and can hold either a one-time or a
 * recurring schedule. It also keeps deprecated time, start and end fields for the older layout.
 * All fields are plain getters and setters, so nothing here enforces which form is filled in.
 */
package com.raldaro.toad.dbmodel.serialization.mysql.dtos;

import com.raldaro.toad.dbmodel.serialization.dtos.EventSchedule;
import com.raldaro.toad.dbmodel.serialization.dtos.ScheduleEnd;
import com.raldaro.toad.dbmodel.serialization.dtos.ScheduleStart;
import com.raldaro.toad.dbmodel.serialization.dtos.ScheduleTime;

public class MySqlSchedule extends EventSchedule {
    // deprecated properties
    private ScheduleTime time;
    private ScheduleStart start;
    private ScheduleEnd end;

    /**
     * The one-time and recurring forms are stored independently; both can be set, and both can be
     * null.
     */
    private MySqlOneTimeSchedule oneTimeSchedule;
    private MySqlRecurringSchedule recurringSchedule;

    @Deprecated
    public ScheduleTime getTime() {
        return time;
    }

    @Deprecated
    public void setTime(ScheduleTime time) {
        this.time = time;
    }

    @Deprecated
    public ScheduleStart getStart() {
        return start;
    }

    @Deprecated
    public void setStart(ScheduleStart start) {
        this.start = start;
    }

    @Deprecated
    public ScheduleEnd getEnd() {
        return end;
    }

    @Deprecated
    public void setEnd(ScheduleEnd end) {
        this.end = end;
    }

    public MySqlOneTimeSchedule getOneTimeSchedule() {
        return oneTimeSchedule;
    }

    public void setOneTimeSchedule(MySqlOneTimeSchedule oneTimeSchedule) {
        this.oneTimeSchedule = oneTimeSchedule;
    }

    public MySqlRecurringSchedule getRecurringSchedule() {
        return recurringSchedule;
    }

    public void setRecurringSchedule(MySqlRecurringSchedule recurringSchedule) {
        this.recurringSchedule = recurringSchedule;
    }

}
