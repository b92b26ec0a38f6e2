package com.raldaro.toad.dbmodel.mysql.api.mysql.routine;

import com.raldaro.toad.dbmodel.api.EnumWrapper;

/**
 * The data use clause of a stored procedure or function.
 */
public class MySqlRoutineDataUse extends EnumWrapper<MySqlRoutineDataUse.MySqlRoutineDataUseEnum>
{
    /**
     * This UID has the same value as the one in AlgorithmOption; that is harmless because the
     * classes differ.
     */
    private static final long serialVersionUID = -1954328523162994030L;

    public MySqlRoutineDataUse(MySqlRoutineDataUseEnum dataUse)
    {
        super(dataUse);
    }

    /**
     * Data Use types for stored procedures and functions.
     */
    public enum MySqlRoutineDataUseEnum
    {
        /**
         * Members use underscores where the SQL keywords use spaces, for example CONTAINS_SQL
         * stands for CONTAINS SQL.
         */
        CONTAINS_SQL,
        NO_SQL,
        READS_SQL_DATA,
        MODIFIES_SQL_DATA
    }
}
