/*
 * View wizard model for MySQL that adds the definer, SQL security, algorithm and check-option
 * restriction to WDbView. Its setters only assign and fire no property change, so bound controls
 * are not notified.
 */
package com.raldaro.toad.mysql.ui.wizards.model;

import com.raldaro.toad.dbmodel.mysql.api.mysql.Algorithm;
import com.raldaro.toad.dbmodel.mysql.api.mysql.SqlSecurity;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.clauses.CurrentUserDefinerClause;
import com.raldaro.toad.ui.wizards.model.view.WDbView;

public final class WMySqlView extends WDbView {

    /**
     * Choices for the view's check-option clause; NO_RESTRICTION is the default.
     */
    public enum RestrictionType {
        NO_RESTRICTION,
        WITH_CHECK_CASCADED,
        WITH_CHECK_LOCAL
    }

    /**
     * Defaults: a current-user definer, DEFINER security, the UNDEFINED algorithm and no check
     * restriction.
     */
    private IDefinerClause definer = new CurrentUserDefinerClause();
    private SqlSecurity.SqlSecurityEnum sqlSecurity = SqlSecurity.SqlSecurityEnum.DEFINER;
    private Algorithm.AlgorithmEnum algorithm = Algorithm.AlgorithmEnum.UNDEFINED;
    private RestrictionType restrictionType = RestrictionType.NO_RESTRICTION;

    public RestrictionType getRestrictionType() {
        return restrictionType;
    }

    public void setRestrictionType(RestrictionType value) {
        this.restrictionType = value;
    }

    public SqlSecurity.SqlSecurityEnum getSqlSecurity() {
        return sqlSecurity;
    }

    public void setSqlSecurity(SqlSecurity.SqlSecurityEnum sqlSecurity) {
        this.sqlSecurity = sqlSecurity;
    }

    public Algorithm.AlgorithmEnum getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(Algorithm.AlgorithmEnum algorithm) {
        this.algorithm = algorithm;
    }

    public IDefinerClause getDefiner() {
        return definer;
    }

    public void setDefiner(IDefinerClause definer) {
        this.definer = definer;
    }

}
