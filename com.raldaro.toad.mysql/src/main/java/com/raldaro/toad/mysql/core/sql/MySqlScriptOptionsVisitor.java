/*
 * Each visit overwrites the single options field with the SqlScriptOption set for the visited
 * object's type. Callers visit an object and then read getOptions. Before any visit, the field
 * holds the DEFAULT set. Because every visit replaces the field, an instance reused across objects
 * reports only the most recent visit. Subclasses change the choice for a type by overriding its
 * visit and assigning the same field.
 */
package com.raldaro.toad.mysql.core.sql;

import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.mysql.model.IMySqlConstraint;
import com.raldaro.toad.mysql.model.IMySqlDatabase;
import com.raldaro.toad.mysql.model.IMySqlEvent;
import com.raldaro.toad.mysql.model.IMySqlIndex;
import com.raldaro.toad.mysql.model.IMySqlRoutine;
import com.raldaro.toad.mysql.model.IMySqlTable;
import com.raldaro.toad.mysql.model.IMySqlTrigger;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.model.IMySqlView;
import com.raldaro.toad.mysql.model.MySqlDbPrivilege;
import com.raldaro.toad.mysql.model.MySqlUserPrivilege;
import com.raldaro.toad.mysql.model.visitor.IMySqlConstraintVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlDatabaseVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlDbPrivilegeVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlEventVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlIndexVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlRoutineVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlTableVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlTriggerVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlUserPrivilegeVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlUserVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlViewVisitor;

/**
 * Fills options using {@link SqlScriptOption} values.
 *
 */
public class MySqlScriptOptionsVisitor implements IDboVisitor, IMySqlTableVisitor, IMySqlViewVisitor,
IMySqlEventVisitor, IMySqlRoutineVisitor, IMySqlConstraintVisitor, IMySqlTriggerVisitor,
IMySqlUserVisitor, IMySqlUserPrivilegeVisitor, IMySqlDbPrivilegeVisitor, IMySqlDatabaseVisitor,
IMySqlIndexVisitor {

    /**
     * Protected so that subclasses can assign it directly inside their own visit overrides.
     */
    protected SqlScriptOption[] options = EMySqlScriptOptions.DEFAULT.getOptions();

    @Override
    public void visit(IMySqlTable table) {
        options = EMySqlScriptOptions.TABLE_OPTIONS.getOptions();
    }

    @Override
    public void visit(IMySqlView view) {
        options = EMySqlScriptOptions.VIEW_OPTIONS.getOptions();
    }

    @Override
    public void visit(IMySqlEvent event) {
        // Events and routines share one option set, so a change to ROUTINE_EVENT_OPTIONS affects
        // both.
        options = EMySqlScriptOptions.ROUTINE_EVENT_OPTIONS.getOptions();
    }

    @Override
    public void visit(IMySqlRoutine routine) {
        options = EMySqlScriptOptions.ROUTINE_EVENT_OPTIONS.getOptions();
    }

    /**
     * Returns whatever the latest visit assigned, or DEFAULT if no visit has happened.
     */
    public SqlScriptOption[] getOptions() {
        return options;

    }

    @Override
    public void visit(IMySqlConstraint constraint) {
        options = EMySqlScriptOptions.CONSTRAINT_OPTIONS.getOptions();
    }

    @Override
    public void visit(IMySqlTrigger trigger) {
        options = EMySqlScriptOptions.TRIGGER_OPTIONS.getOptions();
    }

    @Override
    public void visit(IMySqlUser user) {
        options = EMySqlScriptOptions.USER_OPTIONS.getOptions();
    }

    @Override
    public void visit(MySqlUserPrivilege privilege) {
        options = EMySqlScriptOptions.USER_PRIVILEGES_OPTIONS.getOptions();
    }

    @Override
    public void visit(MySqlDbPrivilege privilege) {
        // Database privileges reuse the set that the privileged subclass also gives to databases.
        options = EMySqlScriptOptions.DATABASE_PRIVILEGES_OPTIONS.getOptions();
    }

    /**
     * The generic IDbo fallback resets the field to DEFAULT, discarding any set chosen by an
     * earlier visit.
     */
    public void visit(IDbo dbo) {
        options = EMySqlScriptOptions.DEFAULT.getOptions();
    }

    @Override
    public void visit(IMySqlDatabase database) {
        // Databases get an empty array rather than null, so callers iterate over zero options.
        // MySqlPrivilegedScriptOptionsVisitor replaces this with the database privilege set.
        options = new SqlScriptOption[] {};
    }

    @Override
    public void visit(IMySqlIndex index) {
        options = EMySqlScriptOptions.INDEX_OPTIONS.getOptions();
    }
}
