/*
 * Picks privilege-related script option sets for tables, views, databases and routines. Every
 * other visit is inherited unchanged from MySqlScriptOptionsVisitor.
 */
package com.raldaro.toad.mysql.core.sql;

import com.raldaro.toad.mysql.model.IMySqlDatabase;
import com.raldaro.toad.mysql.model.IMySqlRoutine;
import com.raldaro.toad.mysql.model.IMySqlTable;
import com.raldaro.toad.mysql.model.IMySqlView;

/**
 * Fills options using {@link SqlScriptOption} values for privileged scripts.
 *
 */
public class MySqlPrivilegedScriptOptionsVisitor extends MySqlScriptOptionsVisitor {

    @Override
    public void visit(IMySqlTable table) {
        // Tables and views share the same queryable privilege set.
        options = EMySqlScriptOptions.QUERYABLE_PRIVILEGES_OPTIONS.getOptions();
    }

    @Override
    public void visit(IMySqlView view) {
        options = EMySqlScriptOptions.QUERYABLE_PRIVILEGES_OPTIONS.getOptions();
    }

    @Override
    public void visit(IMySqlDatabase database) {
        // Replaces the parent's empty array for databases. The set chosen is the one the parent
        // assigns when visiting a MySqlDbPrivilege.
        options = EMySqlScriptOptions.DATABASE_PRIVILEGES_OPTIONS.getOptions();
    }

    @Override
    public void visit(IMySqlRoutine routine) {
        options = EMySqlScriptOptions.ROUTINE_PRIVILEGES_OPTIONS.getOptions();
    }

}
