/*
 * Compares two enum column types in three independent passes: the type name, the list of enum
 * values, and the character set and collation text. Every pass runs even when an earlier one was
 * handed differing values, so one pair can add several entries to the same IModelDifference. The
 * value list is walked by ListComparator, which is given MySqlEnumValueComparator to compare
 * single values.
 */
package com.raldaro.toad.compare.comparator.mysql.common.type;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ListComparator;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlEnumDataType;

import java.util.Map;

public class MySqlEnumDataTypeComparator extends ModelClauseComparator<IMySqlEnumDataType> {

    private static MySqlEnumDataTypeComparator instance = null;

    /**
     * Get single instance Of MySqlEnumDataTypeComparator against disposable instances.
     *
     * @return the single instance
     */
    public synchronized static MySqlEnumDataTypeComparator getInstance() {
        // Created on first call only; the synchronized method keeps concurrent first calls from
        // creating a second instance.
        if (instance == null) {
            instance = new MySqlEnumDataTypeComparator();
        }

        return instance;
    }

    @Override
    public void searchForModelDifferences(IMySqlEnumDataType source, IMySqlEnumDataType target,
            IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure,
            Map<DatabaseObjectType, IModelClause> targetStructure) {
        // When checkModels returns false, none of the three passes below runs.
        if (!checkModels(source, target, modelDifference, DifferenceType.COLUMN_DATA_TYPE, sourceStructure,
                targetStructure)) {
            return;
        }

        // One helper instance serves both the name check and the charset and collation check, and
        // each call is tagged with its own DifferenceType.
        DifferenceHelper dHelper = DifferenceHelper.getInstance();

        // check name of enum
        dHelper.getStringDifference(source.getName(), target.getName(), modelDifference,
                DifferenceType.COLUMN_DATA_TYPE_NAME, sourceStructure, targetStructure);

        // check for difference in values
        ListComparator.getInstance().getListDifferencesStrict(source.getValues(), target.getValues(),
                MySqlEnumValueComparator.getInstance(), modelDifference, sourceStructure, targetStructure);

        // check for difference in charset and collation
        dHelper.getStringDifference(source.getCharsetAndCollation(), target.getCharsetAndCollation(),
                modelDifference, DifferenceType.COLUMN_DATA_TYPE_CHARACTER_SET_AND_COLLATION, sourceStructure,
                targetStructure);
    }

}
