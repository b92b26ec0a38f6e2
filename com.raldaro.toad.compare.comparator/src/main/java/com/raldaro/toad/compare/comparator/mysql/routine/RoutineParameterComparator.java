/*
 * Compares two MySQL routine parameters by name, data type name, parameter mode, and the character
 * set and collation text held in an optional extension. Before comparing, it copies the caller's
 * structure maps and puts each parameter under the COLUMN key, so every difference reported here
 * gets the parameter as context while the caller's maps stay unchanged. MySqlRoutineComparator
 * uses it as the element comparator for parameter lists, and MySqlFunctionComparator for the
 * return parameter.
 */
package com.raldaro.toad.compare.comparator.mysql.routine;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutineParameter;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutineParameterCharacterSetAndCollationExtension;

import java.util.HashMap;
import java.util.Map;

public class RoutineParameterComparator extends ModelClauseComparator<IMySqlRoutineParameter> {

    /**
     * Shared instance; getInstance is synchronized, so concurrent first calls still create only
     * one.
     */
    private static RoutineParameterComparator instance = null;

    public static synchronized RoutineParameterComparator getInstance() {
        if (instance == null) {
            instance = new RoutineParameterComparator();
        }
        return instance;
    }

    @Override
    public void searchForModelDifferences(IMySqlRoutineParameter source, IMySqlRoutineParameter target,
        IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> oldSourceStructure,
        Map<DatabaseObjectType, IModelClause> oldTargetStructure) {
        // When checkModels returns false, no map copies are made and nothing below is compared.
        if (!checkModels(source, target, modelDifference, DifferenceType.ROUTINE_PARAMETER, oldSourceStructure,
            oldTargetStructure)) {
            return;
        }
        // Copies are needed because the COLUMN entries put below would otherwise remain in the
        // maps the caller goes on using for other comparisons.
        final Map<DatabaseObjectType, IModelClause> sourceStructure = new HashMap<DatabaseObjectType, IModelClause>(
            oldSourceStructure);
        final Map<DatabaseObjectType, IModelClause> targetStructure = new HashMap<DatabaseObjectType, IModelClause>(
            oldTargetStructure);
		// Putting the parameter under COLUMN replaces any COLUMN entry copied from the caller's
		// map.
		sourceStructure.put(DatabaseObjectType.COLUMN, source);
		targetStructure.put(DatabaseObjectType.COLUMN, target);
        final DifferenceHelper dHelper = DifferenceHelper.getInstance();
        dHelper.getStringDifference(source.getName(), target.getName(), modelDifference,
            DifferenceType.ROUTINE_PARAMETER_NAME, sourceStructure, targetStructure);
        dHelper.getStringDifference(source.getDatatypeName(), target.getDatatypeName(), modelDifference,
            DifferenceType.ROUTINE_DATA_TYPE, sourceStructure, targetStructure);

        // The IN, OUT or INOUT style mode is compared as an enum value, separately from name and
        // data type.
        dHelper.getEnumDifference(source.getParameterMode(), target.getParameterMode(), modelDifference,
            DifferenceType.ROUTINE_PARAMETER_MODE, sourceStructure, targetStructure);

        // The extension may be missing on either side; the null checks in the call below turn a
        // missing extension into a null string instead of failing.
        IMySqlRoutineParameterCharacterSetAndCollationExtension sourceCharacterSetAndCollation =
            (IMySqlRoutineParameterCharacterSetAndCollationExtension) source
                .getExtension(IMySqlRoutineParameterCharacterSetAndCollationExtension.class);
        IMySqlRoutineParameterCharacterSetAndCollationExtension targetCharacterSetAndCollation =
            (IMySqlRoutineParameterCharacterSetAndCollationExtension) target
                .getExtension(IMySqlRoutineParameterCharacterSetAndCollationExtension.class);

        // Example: if the source parameter carries the extension with some charset text and the
        // target has none, that text is compared against null under
        // ROUTINE_DATA_TYPE_CHARACTER_SET_AND_COLLATION.
        dHelper.getStringDifference(sourceCharacterSetAndCollation == null ? null : sourceCharacterSetAndCollation
            .getCharsetAndCollation(), targetCharacterSetAndCollation == null ? null : targetCharacterSetAndCollation
            .getCharsetAndCollation(), modelDifference, DifferenceType.ROUTINE_DATA_TYPE_CHARACTER_SET_AND_COLLATION,
            sourceStructure, targetStructure);

    }
}
