/*
 * Abstract base for MySQL stored-routine wizard models, holding data access, SQL security, definer
 * and deterministic settings on top of WDbRoutine; subclasses only choose the object type. The
 * data access and SQL security setters fire property changes, while the definer and deterministic
 * setters only assign, so listeners see no change for those two.
 */
package com.raldaro.toad.mysql.ui.wizards.model;

import com.raldaro.toad.dbmodel.mysql.api.mysql.SqlSecurity;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.MySqlRoutineDataUse;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.clauses.CurrentUserDefinerClause;
import com.raldaro.toad.ui.wizards.model.WDbRoutine;
import com.raldaro.toad.ui.wizards.model.WDbStoredObject;

public abstract class WMySqlRoutine extends WDbRoutine {

    /**
     * Defaults used when the wizard never touches them: CONTAINS_SQL, DEFINER security, a
     * current-user definer and deterministic.
     */
    private MySqlRoutineDataUse.MySqlRoutineDataUseEnum dataAccess = MySqlRoutineDataUse.MySqlRoutineDataUseEnum.CONTAINS_SQL;
    private SqlSecurity.SqlSecurityEnum sqlSecurity = SqlSecurity.SqlSecurityEnum.DEFINER;
    private IDefinerClause definer = new CurrentUserDefinerClause();
    private boolean deterministic = true;

    /**
     * The type is handed straight to WDbRoutine; WMySqlProcedure passes PROCEDURE.
     */
    public WMySqlRoutine(WDbStoredObject.DbObjectTypes type) {
        super(type);
    }

    public MySqlRoutineDataUse.MySqlRoutineDataUseEnum getDataAccess() {
        return dataAccess;
    }

    public void setDataAccess(MySqlRoutineDataUse.MySqlRoutineDataUseEnum dataAccess) {
        MySqlRoutineDataUse.MySqlRoutineDataUseEnum oldDataAccess = this.dataAccess;
        this.dataAccess = dataAccess;
        firePropertyChange("dataAccess", oldDataAccess, dataAccess);
    }

    public SqlSecurity.SqlSecurityEnum getSqlSecurity() {
        return sqlSecurity;
    }

    public void setSqlSecurity(SqlSecurity.SqlSecurityEnum sqlSecurity) {
        SqlSecurity.SqlSecurityEnum oldSqlSecurity = this.sqlSecurity;
        this.sqlSecurity = sqlSecurity;
        firePropertyChange("sqlSecurity", oldSqlSecurity, sqlSecurity);
    }

    public void setDeterministic(boolean determinictic) {
        this.deterministic = determinictic;
    }

    public boolean getDeterministic() {
        return deterministic;
    }

    public IDefinerClause getDefiner() {
        return definer;
    }

    public void setDefiner(IDefinerClause definer) {
        this.definer = definer;
    }

}
