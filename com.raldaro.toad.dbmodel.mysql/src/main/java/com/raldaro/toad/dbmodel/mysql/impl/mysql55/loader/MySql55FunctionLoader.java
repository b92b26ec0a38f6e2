/*
 * Supplies the routine loader with function objects. The overridden getRoutine hook forwards every
 * routine field unchanged to getFunction, which builds a MySqlFunction.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.SqlSecurity;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.MySqlRoutineDataUse;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.MySqlRoutineDeterministicClause;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.routine.MySqlFunction;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.routine.MySqlRoutine;

public class MySql55FunctionLoader extends MySql55RoutineLoader
{
    private static final long serialVersionUID = 4573149604701582408L;

    @Override
    protected MySqlRoutine getRoutine(String name, IContainer container, String body, IDefinerClause theDefiner,
        SqlSecurity theSecurity, MySqlRoutineDeterministicClause theDeterm, MySqlRoutineDataUse theDataUse, String comment)
    {
        return getFunction(name, container, body, theDefiner, theSecurity, theDeterm, theDataUse, comment);
    }

    /**
     * Kept as a separate protected factory so that a subclass can change which function class is
     * built without overriding getRoutine. The name, container, body, definer, security,
     * deterministic clause, data use and comment are all passed through as given.
     */
    protected MySqlFunction getFunction(String name, IContainer container, String body, IDefinerClause theDefiner,
        SqlSecurity theSecurity, MySqlRoutineDeterministicClause theDeterm, MySqlRoutineDataUse theDataUse, String comment)
    {
        return new MySqlFunction(name, container, body, theDefiner, theSecurity, theDeterm, theDataUse, comment);
    }
}
