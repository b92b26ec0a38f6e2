package com.raldaro.toad.dbmodel.mysql.api.mysql.routine;

import com.raldaro.toad.dbmodel.api.EnumWrapper;

/**
 * The Deterministic clause of a stored procedure or function.
 */
public class MySqlRoutineDeterministicClause extends EnumWrapper<MySqlRoutineDeterministicClause.MySqlRoutineDeterministicEnum>
{
    /**
     * Same UID value as other wrappers in this package; it only has to stay stable for this class.
     */
    private static final long serialVersionUID = -1954328523162994030L;

    public MySqlRoutineDeterministicClause(MySqlRoutineDeterministicEnum deterministic)
    {
        super(deterministic);
    }

    /**
     * Deterministic options for stored procedures and functions.
     */
    public enum MySqlRoutineDeterministicEnum
    {
        /**
         * NOT_DETERMINISTIC stands for the two-word SQL clause NOT DETERMINISTIC.
         */
        DETERMINISTIC,
        NOT_DETERMINISTIC
    }
}
