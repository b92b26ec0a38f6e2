package com.raldaro.toad.dbmodel.mysql.api.mysql.routine;

import com.raldaro.toad.dbmodel.api.ITimeObject;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IProceduralSqlObject;
import com.raldaro.toad.dbmodel.mysql.api.mysql.SqlSecurity;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;

import java.util.List;

/**
 * Base interface for MySQL stored routines (procedures and functions). Defines the common attributes of the
 * routines.
 */
public interface IMySqlRoutine extends IProceduralSqlObject, ITimeObject
{
    /**
     * @return the Definer of the stored routine
     */
    public IDefinerClause getDefiner();

    /**
     * @return the security clause
     */
    public SqlSecurity getSqlSecurity();

    /**
     * @return the Data Use clause
     */
    public MySqlRoutineDataUse getDataUse();

    /**
     * @return the deterministic clause
     */
    public MySqlRoutineDeterministicClause isDeterministic();

    /**
     * @return the comment of the stored routine
     */
    public String getComment();

    /**
     * @return parameters of the routine
     */
    public List<IMySqlRoutineParameter> getParameters();
}
