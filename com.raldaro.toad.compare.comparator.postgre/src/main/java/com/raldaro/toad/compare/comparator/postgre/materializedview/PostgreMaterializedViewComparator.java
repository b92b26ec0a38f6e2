/*
 * Finds the differences between two materialized views and records each one in the shared
 * IModelDifference. It checks the scalar properties first: tablespace, the with-data setting,
 * storage parameters, and the comment unless the settings ignore comments. It then compares the
 * column lists and finally hands over to the procedural SQL object comparison in the superclass.
 * Column pairing follows the column matching mode in the compare settings. Columns are compared
 * with the materialized-view column comparator.
 */
package com.raldaro.toad.compare.comparator.postgre.materializedview;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ListComparator;
import com.raldaro.toad.compare.comparator.postgre.PostgreDifferenceHelper;
import com.raldaro.toad.compare.comparator.postgre.common.ProceduralSqlObjectComparator;
import com.raldaro.toad.compare.comparator.postgre.common.StorageParameterComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.materializedview.IPostgreMaterializedView;

import java.util.Map;

/**
 * A lazily created singleton that holds no per-comparison state, so one instance serves every
 * call.
 */
public class PostgreMaterializedViewComparator extends ProceduralSqlObjectComparator<IPostgreMaterializedView> {

    private static PostgreMaterializedViewComparator instance;

    public static synchronized PostgreMaterializedViewComparator getInstance() {
        if (instance == null) {
            instance = new PostgreMaterializedViewComparator();
        }
        return instance;
    }

    @Override
    public void searchForModelDifferences(IPostgreMaterializedView source, IPostgreMaterializedView target, IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure) {
        // When checkModels returns false, no property, column or inherited check runs for this
        // pair.
        if (!checkModels(source, target, modelDifference, DifferenceType.MATERIALIZED_VIEW, sourceStructure, targetStructure)) {
            return;
        }

        // All scalar differences go through the Postgres difference helper, each tagged with its
        // materialized-view difference type and the caller's structure maps.
        DifferenceHelper dHelper = (PostgreDifferenceHelper.getInstance());
        dHelper.getStringDifference(source.getTablespace(), target.getTablespace(), modelDifference, DifferenceType.MATERIALIZED_VIEW_TABLESPACE, sourceStructure, targetStructure);
        dHelper.getEnumDifference(source.getWithData(), target.getWithData(), modelDifference, DifferenceType.MATERIALIZED_VIEW_WITH_DATA, sourceStructure, targetStructure);
        compareStorageParameters(source, target, modelDifference, sourceStructure, targetStructure, dHelper);
        // The comment is skipped entirely when the compare settings ask to ignore comments.
        // Otherwise a missing comment on either side is compared as null.
        if (!modelDifference.getCompareSettings().getIgnoreComments()) {
            dHelper.getStringDifference(source.getComment().orElse(null), target.getComment().orElse(null), modelDifference, DifferenceType.MATERIALIZED_VIEW_COMMENT, sourceStructure, targetStructure);
        }
        // Columns are compared after the view-level properties and before the superclass work, so
        // their differences are added to modelDifference in that order.
        compareColumns(source, target, modelDifference, sourceStructure, targetStructure);
        super.searchForModelDifferences(source, target, modelDifference, sourceStructure, targetStructure);
    }

    /**
     * Passes the two whole storage-parameter collections to the shared StorageParameterComparator,
     * which does the per-parameter pairing.
     */
    private void compareStorageParameters(IPostgreMaterializedView source, IPostgreMaterializedView target, IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure, DifferenceHelper dHelper) {
        StorageParameterComparator.getInstance().compareStorageParameters(source.getStorageParameters(), target.getStorageParameters(), modelDifference, sourceStructure, targetStructure);
    }

    private void compareColumns(IPostgreMaterializedView source, IPostgreMaterializedView target, IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure) {
        // A null matching mode in the settings falls back to SIMILAR_NAME. For example, with no
        // mode configured the column lists go through getListDifferences with the flag set to
        // false.
        CompareSettings.ColumnMatching columnMatching =
                modelDifference.getCompareSettings().getColumnMatching() == null
                        ? CompareSettings.ColumnMatching.SIMILAR_NAME : modelDifference.getCompareSettings().getColumnMatching();
        // STRICT uses the strict list comparison without a difference type. SIMILAR_NAME and
        // SAME_NAME both use getListDifferences with DifferenceType.COLUMN and differ only in the
        // final boolean, which is false for SIMILAR_NAME and true for SAME_NAME.
        switch (columnMatching) {
            case STRICT:
                ListComparator.getInstance().getListDifferencesStrict(source.getColumns(), target.getColumns(),
                        PostgreMaterializedViewColumnComparator.getInstance(), modelDifference, sourceStructure, targetStructure);
                break;
            case SIMILAR_NAME:
                ListComparator.getInstance().getListDifferences(source.getColumns(), target.getColumns(),
                        PostgreMaterializedViewColumnComparator.getInstance(), modelDifference, DifferenceType.COLUMN, sourceStructure, targetStructure, false);
                break;
            case SAME_NAME:
                ListComparator.getInstance().getListDifferences(source.getColumns(), target.getColumns(),
                        PostgreMaterializedViewColumnComparator.getInstance(), modelDifference, DifferenceType.COLUMN, sourceStructure, targetStructure, true);
                break;
        }
    }

    /**
     * Supplies the difference type used when the two materialized views differ in name.
     */
    protected DifferenceType getNameDifferenceType() {
        return DifferenceType.MATERIALIZED_VIEW_NAME;
    }
}
