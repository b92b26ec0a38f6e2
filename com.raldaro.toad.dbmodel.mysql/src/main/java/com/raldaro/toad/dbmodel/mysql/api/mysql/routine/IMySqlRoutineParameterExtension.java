package com.raldaro.toad.dbmodel.mysql.api.mysql.routine;

import java.io.Serializable;

/**
 * Extension of a stored routine parameter.
 */
public interface IMySqlRoutineParameterExtension extends Serializable
{
    /**
     * Gets a copy of the current extension.
     *
     * @return copy of extension
     */
    public IMySqlRoutineParameterExtension getCopy();
}
