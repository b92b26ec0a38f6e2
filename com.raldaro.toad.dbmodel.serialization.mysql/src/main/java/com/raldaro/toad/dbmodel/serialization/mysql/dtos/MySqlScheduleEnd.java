/*
 * End of a MySQL event schedule, given either as a timestamp or as an interval value and interval
 * type. Both interval parts are stored as plain strings with no parsing or checks.
 */
package com.raldaro.toad.dbmodel.serialization.mysql.dtos;

import com.raldaro.toad.dbmodel.serialization.dtos.ScheduleEnd;

import java.util.Date;

public class MySqlScheduleEnd extends ScheduleEnd {

    /**
     * No rule ties the timestamp to the interval fields; any combination, including all null, can
     * be set.
     */
    private Date timestamp;
    private String intervalValue;
    private String intervalType;

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public String getIntervalValue() {
        return intervalValue;
    }

    public void setIntervalValue(String intervalValue) {
        this.intervalValue = intervalValue;
    }

    public String getIntervalType() {
        return intervalType;
    }

    public void setIntervalType(String intervalType) {
        this.intervalType = intervalType;
    }


}
