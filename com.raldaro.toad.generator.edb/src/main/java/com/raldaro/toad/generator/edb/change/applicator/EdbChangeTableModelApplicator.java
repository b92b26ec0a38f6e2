/*
 * Builds a copy of a table model from a compared pair and applies EDB partitioning differences to
 * it, so that the chosen side takes on the other side's partitioning values. Two static entry
 * points copy the table, wrap the copy in an EdbTableDifferenceContext, and pass each resolved
 * difference item in list order to the overriding getChangedTable. That method sends the EDB
 * partition kinds to private appliers and hands every other kind to the parent applicator. Each
 * applier reads the value from the other side (the target when isSource is true, the source
 * otherwise). It writes that value either into the copy's EdbPartitioningTableExtension or into a
 * partition or subpartition object found through the context, which is built over the same copy
 * the applicator changes.
 */
package com.raldaro.toad.generator.edb.change.applicator;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.edb.api.edb96.database.table.EdbPartitionDefinition;
import com.raldaro.toad.dbmodel.edb.api.edb96.database.table.EdbPartitionDefinitionClause;
import com.raldaro.toad.dbmodel.edb.api.edb96.database.table.EdbPartitioningTableExtension;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitioningTableExtension;
import com.raldaro.toad.generator.change.postgres.PostgreChangeTableModelApplicator;
import com.raldaro.toad.generator.change.postgres.PostgreTableDifferenceContext;

import java.util.List;

public class EdbChangeTableModelApplicator extends PostgreChangeTableModelApplicator {

    /**
     * Private, so instances are only made by the static entry points, which always pair the table
     * copy with a context over that same copy.
     */
    private EdbChangeTableModelApplicator(IPostgreTable changingTable, PostgreTableDifferenceContext context) {

        super(changingTable, context);
    }

    public static IPostgreTable createChangedModel(IModelDifference modelDiff, boolean isSource) {
        // isSource picks which model is rebuilt; getCopy is taken so the applicator edits a copy
        // and not the model object held by the difference.
        IPostgreTable changingTable = isSource ? ((IPostgreTable) modelDiff.getSourceModel()).getCopy() : ((IPostgreTable) modelDiff.getTargetModel()).getCopy();
        EdbTableDifferenceContext context = new EdbTableDifferenceContext(changingTable);
        EdbChangeTableModelApplicator applicator = new EdbChangeTableModelApplicator(changingTable, context);
        // The parent resolves the difference into a flat item list for this side; items are then
        // applied one at a time in that order against the single shared copy.
        List<IModelDifferenceItem> resolvedDiffs = applicator.getResolvedDifferences(modelDiff, isSource);
        for (IModelDifferenceItem diffItem : resolvedDiffs) {
            applicator.getChangedTable(diffItem, isSource);
        }
        return applicator.getChangingTable();
    }

    /**
     * Same flow as createChangedModel, but the caller supplies the already resolved items and the
     * starting table; the given table itself is not edited, only its copy.
     */
    public static IPostgreTable getChangedTable(List<IModelDifferenceItem> resolvedDiff, IPostgreTable table, boolean isSource) {

        IPostgreTable changingTable = table.getCopy();
        EdbTableDifferenceContext context = new EdbTableDifferenceContext(changingTable);
        EdbChangeTableModelApplicator applicator = new EdbChangeTableModelApplicator(changingTable, context);
        for (IModelDifferenceItem d : resolvedDiff) {
            applicator.getChangedTable(d, isSource);

        }
        return applicator.getChangingTable();
    }

    /**
     * Handles one resolved item; the eleven EDB partition kinds are handled here and anything else
     * falls through to the parent so ordinary table changes still apply.
     */
    @Override
    protected void getChangedTable(IModelDifferenceItem resolvedDiff, boolean isSource) {
        switch (resolvedDiff.getDifferenceType()) {
            case EDB_PARTITION_BOUNDARY:
                applyPartitionBoundary(resolvedDiff, isSource);
                break;
            case EDB_PARTITION_DEFINITION:
                applyPartitionDefinition(resolvedDiff, isSource);
                break;
            case EDB_PARTITION_NAME:
                applyPartitionName(resolvedDiff, isSource);
                break;
            case EDB_PARTITIONING_TYPE:
                applyPartitioningType(resolvedDiff, isSource);
                break;
            case EDB_SUBPARTITION_BOUNDARY:
                applySubPartitionBoundary(resolvedDiff, isSource);
                break;
            case EDB_SUBPARTITION_DEFINITION:
                applySubPartitionDefinition(resolvedDiff, isSource);
                break;
            case EDB_SUBPARTITION_NAME:
                applySubPartitionName(resolvedDiff, isSource);
                break;
            case EDB_SUBPARTITIONING_TYPE:
                applySubPartitioningType(resolvedDiff, isSource);
                break;
            case EDB_TABLE_PARTITIONING:
                applyPartitioning(resolvedDiff, isSource);
                break;
            case EDB_TABLE_PARTITIONING_COLUMN:
                applyPartitioningColumn(resolvedDiff, isSource);
                break;
            case EDB_TABLE_SUBPARTITIONING_COLUMN:
                applySubPartitioningColumn(resolvedDiff, isSource);
                break;
            default:
                super.getChangedTable(resolvedDiff, isSource);
        }
    }

    private void applyPartitioning(IModelDifferenceItem resolvedDiff, boolean isSource) {
        // The partitioning object comes from the other side's structure; it is null when that side
        // has no partitioning.
        EdbPartitioningTableExtension otherPartitioning = (isSource) ? (EdbPartitioningTableExtension) resolvedDiff.getTargetStructureObject(DatabaseObjectType.TABLE_PARTITIONING) : (EdbPartitioningTableExtension) resolvedDiff
                .getSourceStructureObject(DatabaseObjectType.TABLE_PARTITIONING);

        IPostgreTable changingTable = getTable(resolvedDiff, isSource);

        // The old extension is removed first so the table never carries two partitioning
        // extensions; if the other side has none, the table is left unpartitioned.
        changingTable.removeExtension(EdbPartitioningTableExtension.class);
        if (otherPartitioning != null) {
            // A copy is attached so later edits to this table do not reach the other side's model.
            EdbPartitioningTableExtension otherPartitioningCopy = otherPartitioning.getCopy();
            changingTable.addExtension(otherPartitioningCopy);
        }
    }

    private void applyPartitioningType(IModelDifferenceItem resolvedDiff, boolean isSource) {
        // The difference model is expected to wrap a PartitioningTypeEnum; the cast is unchecked.
        EnumWrapper<IPostgrePartitioningTableExtension.PartitioningTypeEnum> otherPartitioningType = (EnumWrapper<IPostgrePartitioningTableExtension.PartitioningTypeEnum>) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());

        IPostgreTable changingTable = getTable(resolvedDiff, isSource);

        // Assumes the table already carries an EDB partitioning extension, for example from an
        // earlier whole-partitioning item.
        EdbPartitioningTableExtension partitioning = changingTable.getExtension(EdbPartitioningTableExtension.class);
        partitioning.setPartitionType(otherPartitioningType.getEnum());
    }
    
    private void applySubPartitioningType(IModelDifferenceItem resolvedDiff, boolean isSource) {
        EnumWrapper<IPostgrePartitioningTableExtension.PartitioningTypeEnum> otherPartitioningType = (EnumWrapper<IPostgrePartitioningTableExtension.PartitioningTypeEnum>) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());

        IPostgreTable changingTable = getTable(resolvedDiff, isSource);

        EdbPartitioningTableExtension partitioning = changingTable.getExtension(EdbPartitioningTableExtension.class);
        // Same as the partition type case but sets the subpartition type on the same extension.
        partitioning.setSubpartitionType(otherPartitioningType.getEnum());
    }

    private void applyPartitioningColumn(IModelDifferenceItem resolvedDiff, boolean isSource) {
        // otherColumn is the other side's entry and changingColumn this side's; a null on one side
        // marks an added or removed column.
        ComparableStringListItem otherColumn = (ComparableStringListItem) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
        ComparableStringListItem changingColumn = (ComparableStringListItem) (isSource ? resolvedDiff.getSourceModel() : resolvedDiff.getTargetModel());

        IPostgreTable changingTable = getTable(resolvedDiff, isSource);
        EdbPartitioningTableExtension partitioning = changingTable.getExtension(EdbPartitioningTableExtension.class);

        List<ComparableStringListItem> columns = partitioning.getPartitionColumns();
        // Worked example with columns [a, b]: other null and changing b gives [a]; changing null
        // and other c gives [a, b, c]; changing b and other c replaces in place to give [a, c].
        if (otherColumn == null) {
            columns.remove(changingColumn);
        }
        else if (changingColumn == null) {
            columns.add(otherColumn);
        }
        else {
            // indexOf uses the item's equals, so changingColumn must already be in the list; a -1
            // index would make set throw.
            columns.set(columns.indexOf(changingColumn), otherColumn);
        }
        // The list is written back so the change holds whether or not the getter returned the live
        // list.
        partitioning.setPartitionColumns(columns);
    }
    
    /**
     * Mirrors applyPartitioningColumn on the subpartition column list, with the same null rules
     * and in-place replacement.
     */
    private void applySubPartitioningColumn(IModelDifferenceItem resolvedDiff, boolean isSource) {
        ComparableStringListItem otherColumn = (ComparableStringListItem) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
        ComparableStringListItem changingColumn = (ComparableStringListItem) (isSource ? resolvedDiff.getSourceModel() : resolvedDiff.getTargetModel());

        IPostgreTable changingTable = getTable(resolvedDiff, isSource);
        EdbPartitioningTableExtension partitioning = changingTable.getExtension(EdbPartitioningTableExtension.class);

        List<ComparableStringListItem> columns = partitioning.getSubpartitionColumns();
        if (otherColumn == null) {
            columns.remove(changingColumn);
        }
        else if (changingColumn == null) {
            columns.add(otherColumn);
        }
        else {
            columns.set(columns.indexOf(changingColumn), otherColumn);
        }
        partitioning.setSubpartitionColumns(columns);
    }

    private void applyPartitionDefinition(IModelDifferenceItem resolvedDiff, boolean isSource) {
        EdbPartitionDefinitionClause otherDefinition = (EdbPartitionDefinitionClause) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
        EdbPartitionDefinitionClause changingDefinition = (EdbPartitionDefinitionClause) (isSource ? resolvedDiff.getSourceModel() : resolvedDiff.getTargetModel());

        IPostgreTable changingTable = getTable(resolvedDiff, isSource);
        EdbPartitioningTableExtension partitioning = changingTable.getExtension(EdbPartitioningTableExtension.class);

        // Removal happens only when the other side lacks the clause; any non-null other clause is
        // added as a copy, so no object is shared between the two models.
        if (otherDefinition == null) {
            partitioning.removePartitionDefinition(changingDefinition);
        }
        else {
            partitioning.addPartitionDefinition(otherDefinition.getCopy());
        }
    }

    private void applySubPartitionDefinition(IModelDifferenceItem resolvedDiff, boolean isSource) {
        // Subpartitions are plain partition definitions rather than clauses, and they live inside
        // a partition clause instead of on the extension.
        EdbPartitionDefinition otherDefinition = (EdbPartitionDefinition) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
        EdbPartitionDefinition changingDefinition = (EdbPartitionDefinition) (isSource ? resolvedDiff.getSourceModel() : resolvedDiff.getTargetModel());

        // The owning partition clause is found through the context using this side's structure
        // path, so the subpartition is added to or removed from the right parent.
        EdbPartitionDefinitionClause partitionDef = getPartitionDefinitionClause(resolvedDiff, isSource);

        if (otherDefinition == null) {
            partitionDef.removeSubpartition(changingDefinition);
        }
        else {
            partitionDef.addSubpartition(otherDefinition.getCopy());
        }
    }

    private void applyPartitionName(IModelDifferenceItem resolvedDiff, boolean isSource) {
        // The new name comes from the other side, while the partition to rename is located by this
        // side's structure.
        String otherName = (String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
        EdbPartitionDefinitionClause partitionDef = getPartitionDefinitionClause(resolvedDiff, isSource);
        partitionDef.getPartition().setName(otherName);
    }

    private void applyPartitionBoundary(IModelDifferenceItem resolvedDiff, boolean isSource) {
        // The boundary is treated as an opaque string and copied over as it is.
        String otherBoundary = (String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
        EdbPartitionDefinitionClause partitionDef = getPartitionDefinitionClause(resolvedDiff, isSource);
        partitionDef.getPartition().setBoundary(otherBoundary);
    }

    /**
     * Same pattern as applyPartitionName, but the lookup resolves down to a single subpartition.
     */
    private void applySubPartitionName(IModelDifferenceItem resolvedDiff, boolean isSource) {
        String otherName = (String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
        EdbPartitionDefinition subpartition = getSubpartition(resolvedDiff, isSource);
        subpartition.setName(otherName);
    }
    
    private void applySubPartitionBoundary(IModelDifferenceItem resolvedDiff, boolean isSource) {
        String otherBoundary = (String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
        EdbPartitionDefinition subpartition = getSubpartition(resolvedDiff, isSource);
        // Only the boundary string changes; the subpartition keeps its other settings.
        subpartition.setBoundary(otherBoundary);
    }

    /**
     * Resolves the partition clause in the copied table from this side's structure path (the
     * source structure when isSource is true); the result is cast, so the context must return an
     * EDB clause for this type.
     */
    private EdbPartitionDefinitionClause getPartitionDefinitionClause(IModelDifferenceItem diff, boolean isSource) {
        return (EdbPartitionDefinitionClause) getContext().getStructureObject(DatabaseObjectType.PARTITION_DEFINITION, isSource ? diff.getSourceStructure() : diff.getTargetStructure());
    }

    /**
     * Same lookup as above, keyed on SUBPARTITION_DEFINITION, returning the single subpartition
     * that the name and boundary appliers edit.
     */
    private EdbPartitionDefinition getSubpartition(IModelDifferenceItem diff, boolean isSource) {
        return (EdbPartitionDefinition) getContext().getStructureObject(DatabaseObjectType.SUBPARTITION_DEFINITION, isSource ? diff.getSourceStructure() : diff.getTargetStructure());
    }

}
