package com.raldaro.toad.dbmodel.mysql.api.mysql.event;

import java.io.Serializable;

/**
 * Execution schedule of a MySql event.
 */
public interface IEventExecutionSchedule extends Serializable {

    /**
     * @return the type name of the schedule
     */
    public String getTypeName();

    /**
     * @return a copy of the schedule
     */
    public IEventExecutionSchedule getCopy();
}
