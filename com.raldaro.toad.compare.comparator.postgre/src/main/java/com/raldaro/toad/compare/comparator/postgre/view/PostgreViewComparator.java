/*
 * Compares two PostgreSQL view models and records each differing property in the given
 * IModelDifference. Once checkModels lets the pair through, it compares the temporary,
 * security-barrier and recursive flags, the check option and, unless comments are ignored, the
 * view comment. It then compares the column lists through ListComparator with
 * PostgreViewColumnComparator. The compare settings choose how columns are matched, and
 * SIMILAR_NAME is used when none is set. Last, it calls the inherited
 * ProceduralSqlObjectComparator search. Callers share the single instance returned by getInstance.
 */
package com.raldaro.toad.compare.comparator.postgre.view;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ListComparator;
import com.raldaro.toad.compare.comparator.postgre.PostgreDifferenceHelper;
import com.raldaro.toad.compare.comparator.postgre.common.ProceduralSqlObjectComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.view.IPostgreView;

import java.util.Map;

public class PostgreViewComparator extends ProceduralSqlObjectComparator<IPostgreView> {

    private static PostgreViewComparator m_Instance;

    /**
     * Synchronized lazy creation, so concurrent first calls still produce one shared comparator.
     */
    public static synchronized PostgreViewComparator getInstance() {
        if (m_Instance == null) {
            m_Instance = new PostgreViewComparator();
        }
        return m_Instance;
    }

    @Override
    public void searchForModelDifferences(final IPostgreView source, final IPostgreView target, final IModelDifference modelDifference,
                                          final Map<DatabaseObjectType, IModelClause> sourceStructure, final Map<DatabaseObjectType, IModelClause> targetStructure) {

        // Everything below dereferences source and target without null checks, so the method
        // returns here whenever checkModels reports false.
        if (!checkModels(source, target, modelDifference, DifferenceType.VIEW, sourceStructure, targetStructure)) {
            return;
        }

        // The PostgreSQL-specific helper is used here, while the column comparator uses the base
        // DifferenceHelper.
        DifferenceHelper dHelper = PostgreDifferenceHelper.getInstance();

        dHelper.getBooleanDifference(source.isTemporary(), target.isTemporary(), modelDifference, DifferenceType.VIEW_TEMPORARY, sourceStructure, targetStructure);
        dHelper.getBooleanDifference(source.hasSecurityBarrier(), target.hasSecurityBarrier(), modelDifference, DifferenceType.VIEW_SECURITY_BARRIER, sourceStructure, targetStructure);
        dHelper.getBooleanDifference(source.isRecursive(), target.isRecursive(), modelDifference, DifferenceType.VIEW_RECURSIVE, sourceStructure, targetStructure);
        dHelper.getEnumDifference(source.getCheckOption(), target.getCheckOption(), modelDifference, DifferenceType.VIEW_CHECK_OPTION, sourceStructure, targetStructure);

        // With ignoreComments on, a comment-only change produces no VIEW_COMMENT difference, but
        // the columns are still compared.
        if (modelDifference.getCompareSettings().getIgnoreComments() == false) {
            dHelper.getStringDifference(source.getComment().orElse(null), target.getComment().orElse(null), modelDifference, DifferenceType.VIEW_COMMENT, sourceStructure, targetStructure);
        }

        // The view-level structure maps are passed unchanged, and the column comparator copies
        // them before adding each column.
        compareColumns(source, target, modelDifference, sourceStructure, targetStructure);

        // The inherited comparison runs last, after all view-specific and column differences are
        // recorded.
        super.searchForModelDifferences(source, target, modelDifference, sourceStructure, targetStructure);
    }

    protected DifferenceType getNameDifferenceType() {
        return DifferenceType.VIEW_NAME;
    }

    private void compareColumns(final IPostgreView source,
                                final IPostgreView target,
                                final IModelDifference modelDifference,
                                final Map<DatabaseObjectType, IModelClause> sourceStructure,
                                final Map<DatabaseObjectType, IModelClause> targetStructure) {

        // A null setting falls back to SIMILAR_NAME, so getListDifferences is called with its
        // final flag false.
        CompareSettings.ColumnMatching columnMatching = modelDifference.getCompareSettings().getColumnMatching() == null
                ? CompareSettings.ColumnMatching.SIMILAR_NAME
                : modelDifference.getCompareSettings().getColumnMatching();

        switch (columnMatching) {

            case STRICT:
                // Strict matching goes through a separate ListComparator method that takes neither
                // the COLUMN difference type nor the boolean flag.
                ListComparator.getInstance().getListDifferencesStrict(source.getColumns(), target.getColumns(),
                        PostgreViewColumnComparator.getInstance(), modelDifference, sourceStructure, targetStructure);
                break;

            case SIMILAR_NAME:
                ListComparator.getInstance().getListDifferences(source.getColumns(), target.getColumns(),
                        PostgreViewColumnComparator.getInstance(), modelDifference, DifferenceType.COLUMN, sourceStructure, targetStructure, false);
                break;

            case SAME_NAME:
                // Identical to the SIMILAR_NAME call except that the final flag is true.
                ListComparator.getInstance().getListDifferences(source.getColumns(), target.getColumns(),
                        PostgreViewColumnComparator.getInstance(), modelDifference, DifferenceType.COLUMN, sourceStructure, targetStructure, true);
                break;
        }
    }
}
