/*
 * Compares two MySQL views, recording differences in definer, SQL SECURITY and CHECK OPTION, then
 * hands the pair to the procedural-object base comparator. The definer parts are skipped when the
 * compare settings ignore definer clauses. The helper is the MySQL-specific instance, used through
 * the general DifferenceHelper type.
 */
package com.raldaro.toad.compare.comparator.mysql.view;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.mysql.MySqlDifferenceHelper;
import com.raldaro.toad.compare.comparator.mysql.common.ProceduralSqlObjectComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.IMySqlView;

import java.util.Map;

/**
 * Compares two MySQL views: definer, SQL security and check option, then the view query through
 * the procedural comparator.
 */
public class MySqlViewComparator extends ProceduralSqlObjectComparator<IMySqlView> {

    /**
     * Lazily created single instance, assigned only inside the synchronized getInstance.
     */
    private static MySqlViewComparator instance;

    public static synchronized MySqlViewComparator getInstance() {
        if (instance == null) {
            instance = new MySqlViewComparator();
        }
        return instance;
    }

    @Override
    public void searchForModelDifferences(IMySqlView source, IMySqlView target, IModelDifference modelDifference,
            Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure) {
        // On false, nothing further is compared, including the work done by the superclass.
        if (!checkModels(source, target, modelDifference, DifferenceType.VIEW, sourceStructure, targetStructure)) {
            return;
        }
        DifferenceHelper dHelper = MySqlDifferenceHelper.getInstance();
        // The definers are dereferenced without a null check, so each view must have one unless
        // definer clauses are ignored.
        if (!modelDifference.getCompareSettings().getIgnoreDefinerClause()) {
            dHelper.getStringDifference(source.getDefiner().getUserName(), target.getDefiner().getUserName(), modelDifference,
                    DifferenceType.VIEW_DEFINER_USER, sourceStructure, targetStructure);
            dHelper.getStringDifference(source.getDefiner().getHostName(), target.getDefiner().getHostName(), modelDifference,
                    DifferenceType.VIEW_DEFINER_HOST, sourceStructure, targetStructure);
        }
        // SQL security and check option are both enum-valued and are compared with
        // getEnumDifference.
        dHelper.getEnumDifference(source.getSqlSecurity(), target.getSqlSecurity(), modelDifference, DifferenceType.VIEW_SQL_SECURITY,
                sourceStructure, targetStructure);
        dHelper.getEnumDifference(source.getCheckOption(), target.getCheckOption(), modelDifference, DifferenceType.VIEW_CHECK_OPTION,
                sourceStructure, targetStructure);

        // The superclass runs after the view-specific attributes have been recorded.
        super.searchForModelDifferences(source, target, modelDifference, sourceStructure, targetStructure);
    }

    protected DifferenceType getNameDifferenceType() {
        return DifferenceType.VIEW_NAME;
    }
}
