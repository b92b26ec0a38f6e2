/*
 * Compares a source and a target Postgre foreign table. After the base object comparison, it
 * checks the comment, columns, constraints, inherited tables, table options and server, in that
 * order. Each step receives copies of the structure maps with the FOREIGN_TABLE entry added.
 * Column options are compared through a ColumnComparator hook that delegates to
 * ForeignTableColumnOptionComparator, and table options go to ForeignTableOptionComparator.
 */
package com.raldaro.toad.compare.comparator.postgre.foreigntable;

import com.raldaro.toad.compare.comparator.Comparator;
import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ListComparator;
import com.raldaro.toad.compare.comparator.postgre.PostgreDifferenceHelper;
import com.raldaro.toad.compare.comparator.postgre.common.PostgreDbObjectComparator;
import com.raldaro.toad.compare.comparator.postgre.table.ColumnComparator;
import com.raldaro.toad.compare.comparator.postgre.table.PostgreConstraintComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.ForeignTableColumnOption;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreForeignTableColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IPostgreForeignTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreInheritedTable;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.InheritReference;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PostgreForeignTableComparator extends PostgreDbObjectComparator<IPostgreForeignTable> {

    private static PostgreForeignTableComparator instance;

    /**
     * Synchronized lazy creation: the first caller builds the instance, and later callers get the
     * same one.
     */
    public static synchronized PostgreForeignTableComparator getInstance() {

        if (instance == null) {
            instance = new PostgreForeignTableComparator();
        }
        return instance;
    }

    @Override
    public void searchForModelDifferences(IPostgreForeignTable source, IPostgreForeignTable target, IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> oldSourceStructure, Map<DatabaseObjectType, IModelClause> oldTargetStructure) {
        // If checkModels returns false, none of the detailed comparisons below run.
        if (!checkModels(source, target, modelDifference, DifferenceType.FOREIGN_TABLE, oldSourceStructure, oldTargetStructure)) {
            return;
        }

        // EnumMap copies leave the caller's maps untouched. The FOREIGN_TABLE entry gives every
        // nested comparison the table as its context.
        Map<DatabaseObjectType, IModelClause> sourceStructure = new EnumMap<>(DatabaseObjectType.class);
        sourceStructure.putAll(oldSourceStructure);
        Map<DatabaseObjectType, IModelClause> targetStructure = new EnumMap<>(DatabaseObjectType.class);
        targetStructure.putAll(oldTargetStructure);
        sourceStructure.put(DatabaseObjectType.FOREIGN_TABLE, source);
        targetStructure.put(DatabaseObjectType.FOREIGN_TABLE, target);

        // The inherited comparison runs on the extended maps before the foreign-table-specific
        // checks.
        super.searchForModelDifferences(source, target, modelDifference, sourceStructure, targetStructure);

        DifferenceHelper dHelper = PostgreDifferenceHelper.getInstance();

        // With ignoreComments set, comments are skipped. An absent comment is passed as null.
        if (!modelDifference.getCompareSettings().getIgnoreComments()) {
            dHelper.getStringDifference(source.getComment().orElse(null), target.getComment().orElse(null),
                    modelDifference, DifferenceType.FOREIGN_TABLE_COMMENT, sourceStructure, targetStructure);
        }

        // How columns are paired depends on the column-matching setting.
        compareColumns(source, target, modelDifference, sourceStructure, targetStructure);

        // Constraints go through the shared list comparison with the flag false, the same value
        // used for SIMILAR_NAME column matching.
        ListComparator.getInstance().getListDifferences(source.getConstraints(),
                target.getConstraints(), PostgreConstraintComparator.getInstance(), modelDifference, DifferenceType.CONSTRAINT,
                sourceStructure, targetStructure, false);

        compareInheritedTables(source, target, modelDifference, sourceStructure, targetStructure, dHelper);
        compareOptions(source, target, modelDifference, sourceStructure, targetStructure, dHelper);
        // The server name is compared last. An absent server on either side is passed as null.
        dHelper.getStringDifference(source.getServer().orElse(null), target.getServer().orElse(null), modelDifference,
                DifferenceType.FOREIGN_TABLE_SERVER, sourceStructure, targetStructure);

    }

    private void compareColumns(IPostgreForeignTable source, IPostgreForeignTable target, IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure) {
        // A missing column-matching setting falls back to SIMILAR_NAME.
        CompareSettings.ColumnMatching columnMatching = modelDifference.getCompareSettings().getColumnMatching() == null
                ? CompareSettings.ColumnMatching.SIMILAR_NAME : modelDifference.getCompareSettings().getColumnMatching();
        switch (columnMatching) {
            case STRICT:
                // STRICT uses the strict list comparison, which takes no DifferenceType argument.
                ListComparator.getInstance().getListDifferencesStrict(source.getColumns(),
                        target.getColumns(), getColumnComparator(), modelDifference,
                        sourceStructure, targetStructure);
                break;
            case SIMILAR_NAME:
                // SIMILAR_NAME and SAME_NAME differ only in the final flag: false here, true
                // below.
                ListComparator.getInstance().getListDifferences(source.getColumns(),
                        target.getColumns(), getColumnComparator(), modelDifference, DifferenceType.COLUMN,
                        sourceStructure, targetStructure, false);
                break;
            case SAME_NAME:
                ListComparator.getInstance().getListDifferences(source.getColumns(),
                        target.getColumns(), getColumnComparator(), modelDifference, DifferenceType.COLUMN,
                        sourceStructure, targetStructure, true);
                break;
            // Any other enum value compares no columns.
            default: break;
        }
    }

    private ColumnComparator getColumnComparator() {
        // A new anonymous comparator is built on every call. It adds a check of the foreign-column
        // options on top of ColumnComparator.
        return new ColumnComparator() {
            @Override
            protected void runAdditionalComparison(IPostgreColumn source, IPostgreColumn target,
                                                   IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> oldSourceStructure,
                                                   Map<DatabaseObjectType, IModelClause> oldTargetStructure) {
                // Columns present on only one side get no option comparison here.
                if ((source == null) || (target == null)) {
                    return;
                }

                IPostgreForeignTableColumn src = source.getExtension(IPostgreForeignTableColumn.class);
                IPostgreForeignTableColumn tgt = target.getExtension(IPostgreForeignTableColumn.class);

                // If only one column has the foreign-column extension, the other side counts as an
                // empty option set, so each of its options is compared against null. If neither
                // has the extension, the options are skipped.
                if ((src != null) || (tgt != null)) {
                    Set<ForeignTableColumnOption> srcO = (src == null) ? new HashSet<>() : src.getOptions();
                    Set<ForeignTableColumnOption> tgtO = (tgt == null) ? new HashSet<>() : tgt.getOptions();
                    ForeignTableColumnOptionComparator.getInstance().searchForModelDifferences(srcO, tgtO, modelDifference, oldSourceStructure, oldTargetStructure);
                }
            }
        };
    }

    private void compareOptions(IPostgreForeignTable source, IPostgreForeignTable target, IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure, DifferenceHelper dHelper) {
        // Table options are compared with the same structure maps as the table itself.
        ForeignTableOptionComparator.getInstance().searchForModelDifferences(source.getOptions(), target.getOptions(), modelDifference, sourceStructure, targetStructure);
    }

    private void compareInheritedTables(IPostgreForeignTable source, IPostgreForeignTable target, IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure, DifferenceHelper dHelper) {

        IPostgreInheritedTable sourceInheritedTable = source.getExtension(IPostgreInheritedTable.class);
        IPostgreInheritedTable targetInheritedTable = target.getExtension(IPostgreInheritedTable.class);

        // If checkCustomModels returns false for the pair of inheritance extensions, the parent
        // list is not compared.
        if (!checkCustomModels(sourceInheritedTable, targetInheritedTable, modelDifference, DifferenceType.TABLE_INHERITS_FROM, sourceStructure, targetStructure)) {
            return;
        }
        // Parent references are paired by the strict list comparison. The anonymous comparator
        // also reads the enclosing tables and dHelper.
        ListComparator.getInstance().getListDifferencesStrict(sourceInheritedTable.getInheritsFrom(),
                targetInheritedTable.getInheritsFrom(), new Comparator<InheritReference>() {

                    @Override
                    public void searchForModelDifferences(InheritReference sourceRef, InheritReference targetRef, IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure) {
                        if (!checkModels(sourceRef, targetRef, modelDifference, DifferenceType.TABLE_INHERITS_FROM_TABLE, sourceStructure, targetStructure)) {
                            return;
                        }

                        // The reference is added to the structure maps that the list comparison
                        // passes in, so the name and schema differences are linked to it.
                        sourceStructure.put(DatabaseObjectType.INHERIT_TABLE_REFERENCE, sourceRef);
                        targetStructure.put(DatabaseObjectType.INHERIT_TABLE_REFERENCE, targetRef);

                        dHelper.getStringDifference(sourceRef.getName(), targetRef.getName(), modelDifference, DifferenceType.TABLE_INHERITS_FROM_TABLE_NAME, sourceStructure, targetStructure);
                        // The schema is compared unless both references point into their own
                        // table's schema. Example: both tables in "public" inheriting
                        // "public.parent" skip the check, but a target parent in "other" triggers
                        // it.
                        if (!((source.getContainer().getName().equals(sourceRef.getContainerName())) && (target.getContainer().getName().equals(targetRef.getContainerName())))) {
                            dHelper.getContainerDifference(sourceRef.getContainerName(), targetRef.getContainerName(), modelDifference, DifferenceType.TABLE_INHERITS_FROM_TABLE_SCHEMA, sourceStructure, targetStructure);
                        }
                    }

                }, modelDifference, sourceStructure, targetStructure);
    }

    @Override
    protected DifferenceType getNameDifferenceType(){
        return DifferenceType.FOREIGN_TABLE_NAME;
    }

}
