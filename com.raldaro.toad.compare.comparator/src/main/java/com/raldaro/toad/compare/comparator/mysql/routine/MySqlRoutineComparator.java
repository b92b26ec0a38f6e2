/*
 * Compares the attributes common to MySQL routines after the procedural-object comparison done by
 * ProceduralSqlObjectComparator. Each attribute is passed to MySqlDifferenceHelper under its own
 * DifferenceType, so one routine pair can add several separate entries to the same
 * IModelDifference. The definer and comment checks are switched by the compare settings held in
 * that IModelDifference. The deterministic flag, data use, SQL security and parameter list are
 * compared whenever the checkModels gate passes. MySqlFunctionComparator extends this class and
 * adds the return parameter.
 */
package com.raldaro.toad.compare.comparator.mysql.routine;

import com.raldaro.toad.compare.comparator.ListComparator;
import com.raldaro.toad.compare.comparator.mysql.MySqlDifferenceHelper;
import com.raldaro.toad.compare.comparator.mysql.common.ProceduralSqlObjectComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutine;

import java.util.Map;

public class MySqlRoutineComparator<T extends IMySqlRoutine> extends ProceduralSqlObjectComparator<T> {

    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    private static MySqlRoutineComparator<IMySqlRoutine> instance = null;

    public MySqlRoutineComparator() {
        super();
    }

    public static MySqlRoutineComparator<IMySqlRoutine> getInstance() {
        if (instance == null) {
            instance = new MySqlRoutineComparator<IMySqlRoutine>();
        }
        return instance;
    }

    @Override
    public void searchForModelDifferences(T source, T target, IModelDifference modelDifference,
        Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure) {
        // When checkModels returns false for ROUTINE, neither the superclass comparison nor any
        // routine attribute below is run.
        if (!checkModels(source, target, modelDifference, DifferenceType.ROUTINE, sourceStructure, targetStructure)) {
            return;
        }
        // The procedural-object differences from the superclass are added before the
        // routine-specific ones below.
        super.searchForModelDifferences(source, target, modelDifference, sourceStructure, targetStructure);

        // One helper instance serves every attribute comparison in this method.
        final MySqlDifferenceHelper dHelper = MySqlDifferenceHelper.getInstance();

        // User name and host name are compared as two separate differences, so a definer whose
        // host alone changed yields only ROUTINE_DEFINER_HOST.
        if (!modelDifference.getCompareSettings().getIgnoreDefinerClause()) {
            dHelper.getStringDifference(source.getDefiner().getUserName(), target.getDefiner().getUserName(),
                modelDifference, DifferenceType.ROUTINE_DEFINER_USER, sourceStructure, targetStructure);

            dHelper.getStringDifference(source.getDefiner().getHostName(), target.getDefiner().getHostName(),
                modelDifference, DifferenceType.ROUTINE_DEFINER_HOST, sourceStructure, targetStructure);
        }

		// With comments ignored in the settings, no ROUTINE_COMMENT difference can be produced,
		// whatever the two comments hold.
		if (!modelDifference.getCompareSettings().getIgnoreComments()) {
		    dHelper.getStringDifference(source.getComment(), target.getComment(), modelDifference,
		        DifferenceType.ROUTINE_COMMENT, sourceStructure, targetStructure);
		}

        // The three routine characteristics that follow go through getEnumDifference, each under
        // its own DifferenceType.
        dHelper.getEnumDifference(source.isDeterministic(), target.isDeterministic(), modelDifference,
            DifferenceType.ROUTINE_DETERMINISTIC, sourceStructure, targetStructure);

        dHelper.getEnumDifference(source.getDataUse(), target.getDataUse(), modelDifference,
            DifferenceType.ROUTINE_DATA_USE, sourceStructure, targetStructure);
        // SQL security is the last single-value check; the parameter lists after it go through
        // ListComparator's strict variant with RoutineParameterComparator as the element
        // comparator.
        dHelper.getEnumDifference(source.getSqlSecurity(), target.getSqlSecurity(), modelDifference,
            DifferenceType.ROUTINE_SQL_SECURITY, sourceStructure, targetStructure);

        // compare parameters
        ListComparator.getInstance().getListDifferencesStrict(source.getParameters(), target.getParameters(),
            RoutineParameterComparator.getInstance(), modelDifference, sourceStructure, targetStructure);

    }

}
