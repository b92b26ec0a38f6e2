package com.raldaro.toad.dbmodel.mysql.api.mysql.event;

import com.raldaro.toad.dbmodel.api.ITimeObject;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IProceduralSqlObject;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;

/**
 * MySql MySqlEvent model object definition.
 */
public interface IMySqlEvent extends IProceduralSqlObject, ITimeObject
{
    /**
     * @return the Definer of the event
     */
    public IDefinerClause getDefiner();

    /**
     * @return the comment of the event
     */
    public String getComment();

    /**
     * @return preserve setting of the event
     */
    public String getPreserve();

    /**
     * @return enablement setting
     */
    public String getEnablement();

    /**
     * @return event schedule
     */
    public IEventExecutionSchedule getSchedule();

    /**
     * @return whether the event should start immediately
     */
    public boolean isStartImmediately();
}
