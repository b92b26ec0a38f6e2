/*
 * Schedule time for MySQL events, given as a timestamp or as an interval value and type stored as
 * strings. These fields carry the same shapes as MySqlScheduleEnd but extend ScheduleTime.
 */
package com.raldaro.toad.dbmodel.serialization.mysql.dtos;

import com.raldaro.toad.dbmodel.serialization.dtos.ScheduleTime;

import java.util.Date;

public class MySqlScheduleTime extends ScheduleTime {

    /**
     * Setters are independent, so a timestamp and interval values can be present together.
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
