/*
 * Extends the MySQL 5.7 function loader by overriding getFunction. It builds a plain MySqlFunction
 * from the routine's name, container, definition, definer, security, determinism, data use and
 * comment.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql8.loader;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.SqlSecurity;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.MySqlRoutineDataUse;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.MySqlRoutineDeterministicClause;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.routine.MySqlFunction;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57FunctionLoader;

public class MySql8FunctionLoader extends MySql57FunctionLoader {

    private static final long serialVersionUID = -5920439443609868531L;

    /**
     * Every call returns a new MySqlFunction with no lookup or caching, so two calls with the same
     * name give two distinct objects.
     */
    @Override
    protected MySqlFunction getFunction(String name, IContainer container, String definition, IDefinerClause definer,
            SqlSecurity security, MySqlRoutineDeterministicClause deterministic, MySqlRoutineDataUse dataUse,
            String comment) {
        // All values, including the comment, are passed through unchanged, so this override
        // adds no MySQL 8 specific handling.
        return new MySqlFunction(name, container, definition, definer, security, deterministic, dataUse,
                comment);
    }

}
