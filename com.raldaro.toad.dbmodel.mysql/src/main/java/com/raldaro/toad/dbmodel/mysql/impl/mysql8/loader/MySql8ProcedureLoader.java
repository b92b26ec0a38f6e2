/*
 * Extends the MySQL 5.7 procedure loader by overriding getProcedure. It builds a plain
 * MySqlProcedure from the routine's name, container, definition, definer, security, determinism,
 * data use and comment.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql8.loader;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.SqlSecurity;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.MySqlRoutineDataUse;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.MySqlRoutineDeterministicClause;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.routine.MySqlProcedure;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57ProcedureLoader;

public class MySql8ProcedureLoader extends MySql57ProcedureLoader {

    private static final long serialVersionUID = -3691756781132644522L;

    /**
     * Every call returns a new MySqlProcedure with no lookup or deduplication, so two calls with
     * the same name give two distinct objects.
     */
    @Override
    protected MySqlProcedure getProcedure(String name, IContainer container, String definition, IDefinerClause definer,
            SqlSecurity security, MySqlRoutineDeterministicClause deterministic, MySqlRoutineDataUse dataUse,
            String comment) {

        // The definition and comment are passed through unchanged; definition holds the procedure's
        // source text.
        return new MySqlProcedure(name, container, definition, definer, security, deterministic, dataUse,
                comment);
    }

}
