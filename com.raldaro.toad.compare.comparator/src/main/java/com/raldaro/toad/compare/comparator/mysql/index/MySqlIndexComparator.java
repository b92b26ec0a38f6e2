/*
 * Compares two MySQL indexes: table name, uniqueness, index type and type definition, the ordered
 * list of index columns, the index comment, and then the inherited object checks. Extended copies
 * of the structure maps, holding the current indexes under INDEX, flow into every helper call, the
 * column list comparison and the superclass call. Nested differences can therefore see which index
 * they belong to. Column comparison goes to ListComparator, with IndexColumnComparator handling
 * each element, after both column lists are sorted by column order.
 */
package com.raldaro.toad.compare.comparator.mysql.index;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ListComparator;
import com.raldaro.toad.compare.comparator.MySqlDbObjectComparator;
import com.raldaro.toad.compare.comparator.mysql.MySqlDifferenceHelper;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndexColumn;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class MySqlIndexComparator extends MySqlDbObjectComparator<IMySqlIndex> {

    private static MySqlIndexComparator instance;

    /**
     * Synchronized lazy creation, so every caller shares one comparator.
     */
    public static synchronized MySqlIndexComparator getInstance() {
        if (instance == null) {
            instance = new MySqlIndexComparator();
        }

        return instance;
    }

    @Override
    public void searchForModelDifferences(IMySqlIndex source, IMySqlIndex target, IModelDifference modelDifference,
            Map<DatabaseObjectType, IModelClause> oldSourceStructure, Map<DatabaseObjectType, IModelClause> oldTargetStructure) {
        // A rejected pair returns before the maps are copied or any column list is sorted.
        if (!checkModels(source, target, modelDifference, DifferenceType.INDEX, oldSourceStructure, oldTargetStructure)) {
            return;
        }
        // The copies are taken before INDEX is added, so the caller's maps do not gain the entry.
        Map<DatabaseObjectType, IModelClause> sourceStructure = new HashMap<DatabaseObjectType, IModelClause>(oldSourceStructure);
        Map<DatabaseObjectType, IModelClause> targetStructure = new HashMap<DatabaseObjectType, IModelClause>(oldTargetStructure);
        sourceStructure.put(DatabaseObjectType.INDEX, source);
        targetStructure.put(DatabaseObjectType.INDEX, target);
        DifferenceHelper dHelper = MySqlDifferenceHelper.getInstance();
        // Unlike the checks below, the table name result is not handed to addModelStructure.
        dHelper.getStringDifference(source.getTableName(), target.getTableName(), modelDifference,
                DifferenceType.INDEX_TABLE_NAME, sourceStructure, targetStructure);
        addModelStructure(dHelper.getBooleanDifference(source.isUnique(), target.isUnique(), modelDifference,
                DifferenceType.INDEX_UNIQUE, sourceStructure, targetStructure), sourceStructure, targetStructure);
        addModelStructure(dHelper.getEnumDifference(source.getIndexType(), target.getIndexType(), modelDifference,
                DifferenceType.INDEX_TYPE, sourceStructure, targetStructure), sourceStructure, targetStructure);
        addModelStructure(dHelper.getEnumDifference(source.getIndexTypeDef(), target.getIndexTypeDef(), modelDifference,
                DifferenceType.INDEX_TYPE_DEF, sourceStructure, targetStructure), sourceStructure, targetStructure);
        // sorting the indexColumns (the initial comparison depends on the initial ordering of columns in both indexes)
        Comparator<IMySqlIndexColumn> columnComparator = (first, second) -> first.getColumnOrder() - second.getColumnOrder();
        // Sorts ascending by getColumnOrder, in place on the lists that getIndexColumns returns.
        // Example: orders 2 and 1 give 2 - 1 = 1, so the order-1 column moves first.
        Collections.sort(source.getIndexColumns(), columnComparator);
        Collections.sort(target.getIndexColumns(), columnComparator);
        // Passes both sorted lists to the strict list comparison, with IndexColumnComparator as
        // the per-element comparator and the index-level maps as context.
        ListComparator.getInstance().getListDifferencesStrict(source.getIndexColumns(), target.getIndexColumns(),
                IndexColumnComparator.getInstance(), modelDifference, sourceStructure, targetStructure);
        // The comment is compared only when both sides have index options and comments are not
        // ignored, so when only one side has options no comment difference is produced here.
        if (source.getIndexOptions() != null && target.getIndexOptions() != null && !modelDifference.getCompareSettings().getIgnoreComments()) {
            addModelStructure(dHelper.getStringDifference(source.getIndexOptions().getIndexComment(), target.getIndexOptions().getIndexComment(),
                    modelDifference, DifferenceType.INDEX_COMMENT, sourceStructure, targetStructure), sourceStructure, targetStructure);
        }
        // The superclass receives the extended maps, so its differences also carry the INDEX
        // entry.
        super.searchForModelDifferences(source, target, modelDifference, sourceStructure, targetStructure);
    }

    /**
     * Gives INDEX_NAME as the difference type for index names.
     */
    protected DifferenceType getNameDifferenceType() {
        return DifferenceType.INDEX_NAME;
    }

}
