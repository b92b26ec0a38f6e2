/*
 * Compares columns of materialized views exactly as view columns are compared, except that a
 * differing column comment is reported under the materialized-view column comment type. One shared
 * instance is created lazily by getInstance.
 */
package com.raldaro.toad.compare.comparator.postgre.materializedview;

import com.raldaro.toad.compare.comparator.postgre.view.PostgreViewColumnComparator;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;

public class PostgreMaterializedViewColumnComparator extends PostgreViewColumnComparator {
    private static PostgreMaterializedViewColumnComparator instance;

    public static synchronized PostgreMaterializedViewColumnComparator getInstance() {
        if (instance == null) {
            instance = new PostgreMaterializedViewColumnComparator();
        }
        return instance;
    }

    /**
     * This is the only override, so every other column check is inherited from the view column
     * comparator.
     */
    @Override
    protected DifferenceType getColumnCommentDiffType() {
        return DifferenceType.MATERIALIZED_VIEW_COLUMN_COMMENT;
    }
}
