/*
 * Compares two MySQL subpartition definitions attribute by attribute and records each difference
 * in the shared modelDifference through the DifferenceHelper singleton. The caller's structure
 * maps are copied and extended with the subpartition pair under SUBPARTITION_DEFINITION, so every
 * recorded difference carries its enclosing context. Once checkModels lets the pair through, the
 * comparisons run in a fixed order: name, tablespace, the comment unless comments are ignored, max
 * and min rows, then data and index directories.
 */
package com.raldaro.toad.compare.comparator.mysql.table;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlSubPartitionDefinition;

import java.util.HashMap;
import java.util.Map;

public class MySqlSubPartitionDefinitionComparator extends ModelClauseComparator<IMySqlSubPartitionDefinition> {

    /**
     * Lazily created shared instance, returned by getInstance.
     */
    private static MySqlSubPartitionDefinitionComparator instance;

    /**
     * Synchronized so that concurrent first calls create only one comparator.
     */
    public static synchronized MySqlSubPartitionDefinitionComparator getInstance() {
        if (instance == null) {
            instance = new MySqlSubPartitionDefinitionComparator();
        }
        return instance;
    }

    @Override
    public void searchForModelDifferences(IMySqlSubPartitionDefinition source, IMySqlSubPartitionDefinition target,
            IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> oldSourceStructure,
            Map<DatabaseObjectType, IModelClause> oldTargetStructure) {
        // The HashMap copy constructor gives this call its own maps, so adding the subpartition
        // entry below never changes the maps the caller passed in; a null map here makes the
        // constructor throw.
        Map<DatabaseObjectType, IModelClause> sourceStructure = new HashMap<DatabaseObjectType, IModelClause>(oldSourceStructure);
        Map<DatabaseObjectType, IModelClause> targetStructure = new HashMap<DatabaseObjectType, IModelClause>(oldTargetStructure);

        // Any existing SUBPARTITION_DEFINITION entry in the copies is replaced by the pair being
        // compared.
        sourceStructure.put(DatabaseObjectType.SUBPARTITION_DEFINITION, source);
        targetStructure.put(DatabaseObjectType.SUBPARTITION_DEFINITION, target);

        // When checkModels returns false, none of the attribute comparisons below run.
        if (!checkModels(source, target, modelDifference, DifferenceType.SUBPARTITION_DEFINITION, sourceStructure, targetStructure)) {
            return;
        }
        DifferenceHelper dHelper = DifferenceHelper.getInstance();

        dHelper.getStringDifference(source.getName(), target.getName(), modelDifference,
                DifferenceType.SUBPARTITION_NAME, sourceStructure, targetStructure);
        dHelper.getStringDifference(source.getTablespaceName(), target.getTablespaceName(), modelDifference,
                DifferenceType.SUBPARTITION_TABLESPACE, sourceStructure, targetStructure);

        // With ignoreComments set, a comment that differs, for example "a" against "b", records
        // nothing.
        if (!modelDifference.getCompareSettings().getIgnoreComments()) {
            dHelper.getStringDifference(source.getComment(), target.getComment(), modelDifference,
                    DifferenceType.SUBPARTITION_COMMENT, sourceStructure, targetStructure);
        }

        // Row limits are BigDecimal values and go through the numeric helper rather than the
        // string one.
        dHelper.getBigDecimalDifference(source.getMaxRows(), target.getMaxRows(), modelDifference,
                DifferenceType.SUBPARTITION_MAX_ROW, sourceStructure, targetStructure);
        dHelper.getBigDecimalDifference(source.getMinRows(), target.getMinRows(), modelDifference,
                DifferenceType.SUBPARTITION_MIN_ROW, sourceStructure, targetStructure);
        dHelper.getStringDifference(source.getDataDirectory(), target.getDataDirectory(), modelDifference,
                DifferenceType.SUBPARTITION_DATA_DIRECTORY, sourceStructure, targetStructure);
        dHelper.getStringDifference(source.getIndexDirectory(), target.getIndexDirectory(), modelDifference,
                DifferenceType.SUBPARTITION_INDEX_DIRECTORY, sourceStructure, targetStructure);
    }
}
