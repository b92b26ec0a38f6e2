/*
 * Compares a view column from the source model with its counterpart in the target model, and only
 * its comment is checked. It copies the caller's structure maps and adds the column under the
 * COLUMN key. It then lets checkCustomModels judge the two comments and stops if that returns
 * false. When both columns exist and comments are not ignored, the comment strings go to
 * DifferenceHelper under the type from getColumnCommentDiffType. PostgreViewComparator takes the
 * shared instance from getInstance and passes it to ListComparator for each view.
 */
package com.raldaro.toad.compare.comparator.postgre.view;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;

import java.util.EnumMap;
import java.util.Map;

public class PostgreViewColumnComparator extends ModelClauseComparator<IPostgreColumn> {

    /**
     * Created lazily on the first getInstance call. Because getInstance is synchronized, two
     * threads cannot both see null and build separate instances.
     */
    private static PostgreViewColumnComparator m_Instance;

    public static synchronized PostgreViewColumnComparator getInstance() {
        if (m_Instance == null) {
            m_Instance = new PostgreViewColumnComparator();
        }
        return m_Instance;
    }

    @Override
    public void searchForModelDifferences(
            final IPostgreColumn source,
            final IPostgreColumn target,
            final IModelDifference modelDifference,
            final Map<DatabaseObjectType, IModelClause> oldSourceStructure,
            final Map<DatabaseObjectType, IModelClause> oldTargetStructure) {

        // The new EnumMaps copy the caller's entries, so putting COLUMN here leaves the caller's
        // view-level maps unchanged for the next column pair.
        Map<DatabaseObjectType, IModelClause> sourceStructure = new EnumMap<>(DatabaseObjectType.class);
        sourceStructure.putAll(oldSourceStructure);

        Map<DatabaseObjectType, IModelClause> targetStructure = new EnumMap<>(DatabaseObjectType.class);
        targetStructure.putAll(oldTargetStructure);

        sourceStructure.put(DatabaseObjectType.COLUMN, source);
        targetStructure.put(DatabaseObjectType.COLUMN, target);

        // Either column may be null, for example a column present only in the source, so its
        // comment is passed as null rather than dereferenced.
        if (!checkCustomModels(source == null ? null : source
                        .getComment().orElse(null), target == null ? null : target
                        .getComment().orElse(null), modelDifference, getColumnCommentDiffType(),
                sourceStructure, targetStructure)) {
            return;
        }

        DifferenceHelper dHelper = DifferenceHelper.getInstance();

        // The comment comparison dereferences both columns, so it runs only when both are present.
        if (source != null && target != null) {
            if (modelDifference.getCompareSettings().getIgnoreComments() == false) {
                dHelper.getStringDifference(source.getComment().orElse(null), target
                        .getComment().orElse(null), modelDifference, getColumnCommentDiffType(),
                        sourceStructure, targetStructure);
            }
        }
    }

    /**
     * Protected so a subclass can report the comment difference under another type.
     */
    protected DifferenceType getColumnCommentDiffType() {
        return DifferenceType.VIEW_COLUMN_COMMENT;
    }
}
