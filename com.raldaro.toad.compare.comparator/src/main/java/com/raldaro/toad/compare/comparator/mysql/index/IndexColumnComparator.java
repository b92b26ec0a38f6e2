/*
 * Compares one pair of MySQL index columns by name, sort direction and optional prefix length. It
 * works on copies of the caller's structure maps with the current columns added under
 * INDEX_COLUMN. The differences it reports therefore carry the column's context, while the
 * caller's maps stay unchanged.
 */
package com.raldaro.toad.compare.comparator.mysql.index;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndexColumn;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.index.ColumnLength;

import java.util.HashMap;
import java.util.Map;

public class IndexColumnComparator extends ModelClauseComparator<IMySqlIndexColumn> {

    private static IndexColumnComparator instance;

    /**
     * Synchronized lazy creation, so every caller shares one comparator.
     */
    public static synchronized IndexColumnComparator getInstance() {
        if (instance == null) {
            instance = new IndexColumnComparator();
        }
        return instance;
    }

    @Override
    public void searchForModelDifferences(IMySqlIndexColumn source, IMySqlIndexColumn target, IModelDifference modelDifference,
            Map<DatabaseObjectType, IModelClause> oldSourceStructure, Map<DatabaseObjectType, IModelClause> oldTargetStructure) {
        if (!checkModels(source, target, modelDifference, DifferenceType.INDEX_COLUMN, oldSourceStructure, oldTargetStructure)) {
            return;
        }
        // Uses the generic DifferenceHelper instance, not the MySQL-specific helper that the index
        // comparator uses.
        DifferenceHelper dHelper = DifferenceHelper.getInstance();
        // The copies are taken before the put calls, so the INDEX_COLUMN entry never reaches the
        // caller's maps.
        Map<DatabaseObjectType, IModelClause> sourceStructure = new HashMap<DatabaseObjectType, IModelClause>(oldSourceStructure);
        Map<DatabaseObjectType, IModelClause> targetStructure = new HashMap<DatabaseObjectType, IModelClause>(oldTargetStructure);
        sourceStructure.put(DatabaseObjectType.INDEX_COLUMN, source);
        targetStructure.put(DatabaseObjectType.INDEX_COLUMN, target);
        // The results of the name check and the sorting check both go through addModelStructure
        // together with the local maps.
        addModelStructure(dHelper.getStringDifference(source.getName(), target.getName(), modelDifference,
                DifferenceType.INDEX_COLUMN_NAME, sourceStructure, targetStructure), sourceStructure, targetStructure);
        addModelStructure(dHelper.getBooleanDifference(source.isAscending(), target.isAscending(), modelDifference,
                DifferenceType.INDEX_COLUMN_SORTING, sourceStructure, targetStructure), sourceStructure, targetStructure);
        // Prefix length lives in an optional ColumnLength extension, and a missing extension
        // becomes null instead of failing. Example: a source prefix of 10 and a target without the
        // extension give srcLength 10 and tgtLength null.
        ColumnLength sourceColumnLength = source.getExtension(ColumnLength.class);
        ColumnLength targetColumnLength = target.getExtension(ColumnLength.class);
        Integer srcLength = sourceColumnLength == null ? null : sourceColumnLength.getLength();
        Integer tgtLength = targetColumnLength == null ? null : targetColumnLength.getLength();
        // The integer comparison runs only when checkCustomModels accepts the two lengths under
        // INDEX_PREFIX_LENGTH.
        if (checkCustomModels(srcLength, tgtLength, modelDifference, DifferenceType.INDEX_PREFIX_LENGTH, sourceStructure,
                targetStructure)) {
            dHelper.getIntegerDifference(srcLength, tgtLength, modelDifference, DifferenceType.INDEX_PREFIX_LENGTH, sourceStructure,
                    targetStructure);
        }
    }

}
