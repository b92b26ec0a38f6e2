/*
 * Rebuilds a MySQL table model so that it takes over resolved differences from the other side of a
 * comparison. A static entry point copies the source or target table and wraps the copy in a
 * MySqlTableDifferenceContext. It then feeds each difference item to the instance dispatcher
 * getChangedTable, which switches on the difference type and either sets a table option directly
 * or calls a dedicated apply method. Each apply method finds the affected column, index,
 * constraint or partition definition on the copy through the context's structure lookup, then
 * writes in the value from the opposite side. The copy and its context are shared state for one
 * rebuild, so items are applied in list order and each sees what earlier items changed.
 */
package com.raldaro.toad.generator.change.mysql;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.Expression;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlDataType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlEnumDataType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlRealDataType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlTextDataType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.StorageType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndexColumn;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.MySqlIndexType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlColumnSpecificPartition;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlConstraint;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlExpressionSpecificPartition;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlForeignKeyConstraint;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlLinearPartition;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlPartition;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlSubPartitionDefinition;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlUniqueConstraint;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlBitDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlCharDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlIntegerDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlTimeDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.index.ColumnLength;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.index.MySqlIndex;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.index.MySqlIndexColumn;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.index.MySqlIndexOption;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlHashSubPartition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlPartition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlPartitionDefinition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlPartitionOptions;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlRowFormat;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlSubPartitionDefinition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlSubPartitionOptions;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlTable;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlCompresionExtension;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlEncryptionExtension;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlStatsAutoRecalcExtension;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlStatsPersistentExtension;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlStatsSamplePagesExtension;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlTableOptions;
import com.raldaro.toad.generator.change.AbstractChangeApplicator;
import com.raldaro.toad.util.string.Str;

import java.math.BigDecimal;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Holds one table copy and its lookup context for a single rebuild. The constructor is private, so
 * instances come only from the static getChangedTable and createChangedModel methods, and each
 * instance is used for exactly one list of items.
 */
public class MySqlChangeTableModelApplicator extends AbstractChangeApplicator {

    /**
     * The copy being rewritten; the apply methods change this object or objects reached from it,
     * and the static methods return it at the end.
     */
    private final IMySqlTable changingTable;
    /**
     * Shared by every lookup helper (getColumn, getIndex, getIndexColumn, getConstraint and the
     * partition-definition getters), each of which passes a DatabaseObjectType and the structure
     * of the side being changed.
     */
    private final MySqlTableDifferenceContext context;

    /**
     * Returns the table as changed so far; after a static method finishes it holds the effect of
     * every applied item.
     */
    public IMySqlTable getChangingTable() {
        return changingTable;
    }

    /**
     * Called only by the two static methods, which always pass a context built over the same copy,
     * so lookups and edits act on one object graph.
     */
    private MySqlChangeTableModelApplicator(IMySqlTable changingTable, MySqlTableDifferenceContext context) {
        this.changingTable = changingTable;
        this.context = context;
    }

    /**
     * Keeps the order of the model's item list, which matters because later items may look up
     * objects that earlier items added, replaced or renamed. Unresolved items are dropped whatever
     * their direction.
     */
    @Override
    protected List<IModelDifferenceItem> getResolvedDifferences(IModelDifference modelDiff, boolean isSource) {
        // Keeps only resolved items whose direction points at the side being rebuilt: for the
        // source side, changes flowing right to left; for the target side, left to right.
        List<IModelDifferenceItem> preFilteredDiffs = modelDiff.getModelDifferenceItems().stream()
                .filter(item -> item.isResolved() && (isSource ? item.getResolutionDirection() == IModelDifferenceItem.ResolutionDirection.RIGHT_TO_LEFT : item.getResolutionDirection() == IModelDifferenceItem.ResolutionDirection.LEFT_TO_RIGHT))
                .collect(Collectors.toList());
        // An empty result means nothing is applied and the rebuilt table is just an unchanged copy
        // of the chosen side.
        return preFilteredDiffs;
    }

    /**
     * Applies a list that the caller has already filtered; unlike createChangedModel it checks
     * neither resolution nor direction, so the caller must pass only items meant for the side
     * named by isSource. An empty list returns a plain copy of the table.
     */
    public static IMySqlTable getChangedTable(List<IModelDifferenceItem> resolvedDiff, IMySqlTable table, boolean isSource) {
        // Works on a copy so the caller's table is left untouched; the context is built over that
        // copy so structure lookups resolve to the copy's objects.
        IMySqlTable changingTable = table.getCopy();
        // The context must be built over changingTable, not over table, or structure lookups would
        // hand back objects of the caller's table and edits would land there.
        MySqlTableDifferenceContext context = new MySqlTableDifferenceContext(changingTable);
        MySqlChangeTableModelApplicator applicator = new MySqlChangeTableModelApplicator(changingTable, context);
        // Items run one at a time in list order; an item of an unsupported type throws
        // InvalidParameterException from the dispatcher, so no table is returned for that call.
        for (IModelDifferenceItem d : resolvedDiff) {
            applicator.getChangedTable(d, isSource);
        }
        return applicator.getChangingTable();
    }

    /**
     * The model on the chosen side must be an IMySqlTable, or the cast throws ClassCastException.
     * isSource true rebuilds the source model with changes taken from the target; false does the
     * reverse.
     */
    public static IMySqlTable createChangedModel(IModelDifference modelDiff, boolean isSource) {
        // The table rebuilt is the copy of the side named by isSource; every resolved item is then
        // applied to it in list order.
        IMySqlTable changingTable = isSource ? ((IMySqlTable) modelDiff.getSourceModel()).getCopy() : ((IMySqlTable) modelDiff.getTargetModel()).getCopy();
        MySqlTableDifferenceContext context = new MySqlTableDifferenceContext(changingTable);
        MySqlChangeTableModelApplicator applicator = new MySqlChangeTableModelApplicator(changingTable, context);
        // Filtering runs through the instance method so that only resolved items pointing at this
        // side are applied below.
        List<IModelDifferenceItem> resolvedDiffs = applicator.getResolvedDifferences(modelDiff, isSource);
        for (IModelDifferenceItem diffItem : resolvedDiffs) {
            applicator.getChangedTable(diffItem, isSource);
        }
        return applicator.getChangingTable();
    }

    /**
     * Applies one resolved difference to the table being changed. Throughout, the value on the
     * side being changed is the "changed" model and the value taken over from the opposite side is
     * the "other" model; null on one side means the object exists only on the other.
     */
    protected void getChangedTable(IModelDifferenceItem resolvedDiff, boolean isSource) {

        // Every case reads the new value from the opposite side: with isSource true that is
        // getTargetModel, otherwise getSourceModel. Lookups of the object to change use the
        // structure of the side being changed. Plain table options are written straight into
        // MySqlTableOptions here, while anything that needs a lookup, a type check or a list edit
        // goes to an apply method.
        switch (resolvedDiff.getDifferenceType()) {
            // A whole-column difference adds or removes a column; the COLUMN_ cases after it edit
            // one attribute of a column that must already exist on the copy.
            case COLUMN:
                applyColumn(resolvedDiff, isSource);
                break;
            case COLUMN_AUTO_INCREMENT:
                applyAutoIncrement(resolvedDiff, isSource);
                break;
            case COLUMN_DATA_TYPE:
                applyDataType(resolvedDiff, isSource);
                break;
            case COLUMN_DATA_TYPE_CHARACTER_SET_AND_COLLATION:
                applyDataTypeCharsetAndCollation(resolvedDiff, isSource);
                break;
            case COLUMN_DATA_TYPE_ENUM:
                applyDataTypeEnum(resolvedDiff, isSource);
                break;
            case COLUMN_DATA_TYPE_FSP:
                applyDataTypeFsp(resolvedDiff, isSource);
                break;
            case COLUMN_DATA_TYPE_LENGTH:
                applyDataTypeLength(resolvedDiff, isSource);
                break;
            case COLUMN_DATA_TYPE_PRECISION:
                applyDataTypePrecision(resolvedDiff, isSource);
                break;
            case COLUMN_DATA_TYPE_SCALE:
                applyDataTypeScale(resolvedDiff, isSource);
                break;
            case COLUMN_DATA_TYPE_UNSIGNED:
                applyDataTypeUnsigned(resolvedDiff, isSource);
                break;
            case COLUMN_DATA_TYPE_ZEROFILL:
                applyDataTypeZerofill(resolvedDiff, isSource);
                break;
            case COLUMN_DEFAULT_VALUE:
                applyColumnDefaultValue(resolvedDiff, isSource);
                break;
            case COLUMN_EXPRESSION:
                applyExpression(resolvedDiff, isSource);
                break;
            case COLUMN_FORMAT:
                applyColumnFormat(resolvedDiff, isSource);
                break;
            case COLUMN_NAME:
                applyColumnName(resolvedDiff, isSource);
                break;
            case COLUMN_NULLABLE:
                applyNullable(resolvedDiff, isSource);
                break;
            case COLUMN_ON_UPDATE:
                applyColumnOnUpdate(resolvedDiff, isSource);
                break;
            case COLUMN_STORAGE:
                applyColumnStorage(resolvedDiff, isSource);
                break;
            case COLUMN_STORAGE_TYPE:
                applyStorageType(resolvedDiff, isSource);
                break;
            // CONSTRAINT_TYPE goes through the same add-or-remove logic as CONSTRAINT, so a type
            // difference is applied by swapping constraint objects rather than editing one in
            // place.
            case CONSTRAINT:
            case CONSTRAINT_TYPE:
                applyConstraint(resolvedDiff, isSource);
                break;
            case CONSTRAINT_COLUMN:
                applyConstraintColumn(resolvedDiff, isSource);
                break;
            case CONSTRAINT_NAME:
                applyConstraintName(resolvedDiff, isSource);
                break;
            case FOREIGN_KEY_DELETE_RULE:
                applyForeignKeyDelete(resolvedDiff, isSource);
                break;
            case FOREIGN_KEY_MATCH_OPTION:
                applyForeignKeyMatch(resolvedDiff, isSource);
                break;
            case FOREIGN_KEY_REF_COLUMNS:
                applyForeignKeyRefCols(resolvedDiff, isSource);
                break;
            case FOREIGN_KEY_REFERENCED_SCHEMA:
                applyForeignKeySchema(resolvedDiff, isSource);
                break;
            case FOREIGN_KEY_REFERENCED_TABLE_NAME:
                applyForeignKeyTable(resolvedDiff, isSource);
                break;
            case FOREIGN_KEY_UPDATE_RULE:
                applyForeignKeyUpdate(resolvedDiff, isSource);
                break;
            // Index cases follow the same split as columns: INDEX adds or removes a whole index,
            // while the others edit an index or index column found through the context.
            case INDEX:
                applyIndex(resolvedDiff, isSource);
                break;
            case INDEX_COLUMN:
                applyIndexColumn(resolvedDiff, isSource);
                break;
            case INDEX_COLUMN_NAME:
                applyIndexColumnName(resolvedDiff, isSource);
                break;
            case INDEX_COLUMN_SORTING:
                applyIndexColumnSorting(resolvedDiff, isSource);
                break;
            // The comment is kept on the index options, which must be a MySqlIndexOption for the
            // cast to pass; the other side's string is stored as given, including null.
            case INDEX_COMMENT:
                ((MySqlIndexOption) getIndex(resolvedDiff, isSource).getIndexOptions()).setIndexComment((String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
                break;
            // Renames the index found through this side's structure; the new name is the other
            // side's string.
            case INDEX_NAME:
                getIndex(resolvedDiff, isSource).setName((String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
                break;
            case INDEX_PREFIX_LENGTH:
                applyPrefixLength(resolvedDiff, isSource);
                break;
            case INDEX_TYPE:
                // The index type is kept both on the index and on its options, so both are set to
                // the same value.
                getIndex(resolvedDiff, isSource).setIndexType((MySqlIndexType) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
                ((MySqlIndexOption) getIndex(resolvedDiff, isSource).getIndexOptions()).setIndexType((MySqlIndexType) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
                break;
            case INDEX_TYPE_DEF:
                // As with INDEX_TYPE, the type definition lives on the index and on its options
                // and both are updated.
                getIndex(resolvedDiff, isSource).setIndexTypeDef((MySqlIndexType) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
                ((MySqlIndexOption) getIndex(resolvedDiff, isSource).getIndexOptions()).setIndexTypeDef((MySqlIndexType) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
                break;
            // The unique flag comes from the other side as a Boolean object.
            case INDEX_UNIQUE:
                getIndex(resolvedDiff, isSource).setUnique((Boolean) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
                break;
            // NAME and TABLE_NAME both rename the table itself rather than any member of it.
            case NAME:
            case TABLE_NAME:
                changingTable.setName((String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
                break;
            // The partition cases below fall into three groups: options of the table's single
            // partitioning (algorithm, columns, count, expression, linear), properties of one
            // partition definition found by structure lookup, and whole replacements (definition,
            // options, partitioning).
            case PARTITION_ALGORITHM_TYPE:
                applyPartitionAlgorythmType(resolvedDiff, isSource);
                break;
            case PARTITION_COLUMNS:
                applyPartitionColumns(resolvedDiff, isSource);
                break;
            case PARTITION_COMMENT:
                applyPartitionComment(resolvedDiff, isSource);
                break;
            case PARTITION_COUNT:
                applyPartitionCount(resolvedDiff, isSource);
                break;
            case PARTITION_DATA_DIRECTORY:
                applyPartitionDataDirectory(resolvedDiff, isSource);
                break;
            case PARTITION_DEFINITION:
                applyPartitionDefinition(resolvedDiff, isSource);
                break;
            case PARTITION_DEFINITION_EXPRESSION:
                applyPartitionDefinitionExpression(resolvedDiff, isSource);
                break;
            case PARTITION_EXPRESSION:
                applyPartitionExpression(resolvedDiff, isSource);
                break;
            case PARTITION_INDEX_DIRECTORY:
                applyPartitionIndexDirectory(resolvedDiff, isSource);
                break;
            case PARTITION_LINEAR:
                applyPartitionLinear(resolvedDiff, isSource);
                break;
            case PARTITION_MAX_ROW:
                applyPartitionMaxRow(resolvedDiff, isSource);
                break;
            case PARTITION_MIN_ROW:
                applyPartitionMinRow(resolvedDiff, isSource);
                break;
            case PARTITION_NAME:
                applyPartitionName(resolvedDiff, isSource);
                break;
            case PARTITION_NODEGROUP:
                applyPartitionNodegroup(resolvedDiff, isSource);
                break;
            case PARTITION_OPTIONS:
                applyPartitionOptions(resolvedDiff, isSource);
                break;
            case PARTITION_TABLESPACE:
                applyPartitionTablespace(resolvedDiff, isSource);
                break;
            case PARTITION_VALUE:
                applyPartitionValue(resolvedDiff, isSource);
                break;
            // The subpartition cases mirror the partition ones: subpartition options are read from
            // the table's current partitioning object, and subpartition definitions are found by
            // structure lookup.
            case SUBPARTITION_ALGORITHM_TYPE:
                applySubpartitionAlgorythmType(resolvedDiff, isSource);
                break;
            case SUBPARTITION_COMMENT:
                applySubpartitionComment(resolvedDiff, isSource);
                break;
            case SUBPARTITION_COUNT:
                applySubpartitionCount(resolvedDiff, isSource);
                break;
            case SUBPARTITION_DATA_DIRECTORY:
                applySubpartitionDataDirectory(resolvedDiff, isSource);
                break;
            case SUBPARTITION_DEFINITION:
                applySubpartitionDefinition(resolvedDiff, isSource);
                break;
            case SUBPARTITION_EXPRESSION:
                applySubpartitionExpression(resolvedDiff, isSource);
                break;
            case SUBPARTITION_INDEX_DIRECTORY:
                applySubpartitionIndexDirectory(resolvedDiff, isSource);
                break;
            case SUBPARTITION_LINEAR:
                applySubpartitionLinear(resolvedDiff, isSource);
                break;
            case SUBPARTITION_MAX_ROW:
                applySubpartitionMaxRow(resolvedDiff, isSource);
                break;
            case SUBPARTITION_MIN_ROW:
                applySubpartitionMinRow(resolvedDiff, isSource);
                break;
            case SUBPARTITION_NAME:
                applySubpartitionName(resolvedDiff, isSource);
                break;
            case SUBPARTITION_OPTIONS:
                applySubpartitionOptions(resolvedDiff, isSource);
                break;
            case SUBPARTITION_TABLESPACE:
                applySubpartitionTablespace(resolvedDiff, isSource);
                break;
            // From here most table options are plain setters on MySqlTableOptions, each given the
            // other side's value whether or not it is null; numeric options arrive as BigDecimal
            // and the rest mostly as String.
            case TABLE_AUTO_INCREMENT:
                getTableOptions().setAutoIncrement((BigDecimal) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
                break;
            case TABLE_AVG_ROW_LENGTH:
                getTableOptions().setAvgRowLength((BigDecimal) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
                break;
            case TABLE_CHARSET:
                getTableOptions().setCharset((String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
                break;
            case TABLE_CHECKSUM:
                getTableOptions().setChecksum((BigDecimal) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
                break;
            case TABLE_COLLATION:
                getTableOptions().setCollate((String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
                break;
            // Column comments are listed among the table options but are set on the column found
            // by lookup, through applyColumnComment.
            case TABLE_COLUMN_COMMENT:
                applyColumnComment(resolvedDiff, isSource);
                break;
            case TABLE_COMMENT:
                getTableOptions().setComment((String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
                break;
            case TABLE_COMPRESSION:
                String compression = (String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
                // The old compression extension is always removed first, so an empty or null value
                // leaves the option unset instead of keeping a stale one. The same pattern applies
                // to encryption and the stats options below.
                getTableOptions().removeOptionsExtension(MySqlCompresionExtension.class);
                if (!Str.isEmpty(compression)) {
                    getTableOptions().addOptionsExtension(new MySqlCompresionExtension(compression));
                }
                break;
            case TABLE_CONNECTION:
                getTableOptions().setConnection((String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
                break;
            case TABLE_DATA_DIRECTORY:
                getTableOptions().setDataDirectory((String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
                break;
            case TABLE_DELAY_KEY_WRITE:
                getTableOptions().setDelayKeyWrite((BigDecimal) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
                break;
            case TABLE_ENCRYPTION:
                String encryption = (String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
                getTableOptions().removeOptionsExtension(MySqlEncryptionExtension.class);
                if (!Str.isEmpty(encryption)) {
                    getTableOptions().addOptionsExtension(new MySqlEncryptionExtension(encryption));
                }
                break;
            case TABLE_ENGINE:
                // The engine arrives as an EnumWrapper rather than a String, so the other side's
                // model must be of that type for the cast to pass.
                getTableOptions().setEngine((EnumWrapper) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
                break;
            case TABLE_INDEX_DIRECTORY:
                getTableOptions().setIndexDirectory((String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
                break;
            case TABLE_INSERT_METHOD:
                getTableOptions().setInsertMethod((String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
                break;
            case TABLE_KEY_BLOCK_SIZE:
                getTableOptions().setKeyBlockSize((BigDecimal) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
                break;
            case TABLE_MAX_ROW:
                getTableOptions().setMaxRow((BigDecimal) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
                break;
            case TABLE_MIN_ROW:
                getTableOptions().setMinRow((BigDecimal) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
                break;
            case TABLE_PACK_KEYS:
                getTableOptions().setPackKeys((String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
                break;
            // Replaces the whole partitioning object at once; later partition items in the list
            // then look up and edit the new object.
            case TABLE_PARTITIONING:
                applyPartitioning(resolvedDiff, isSource);
                break;
            case TABLE_PASSWORD:
                getTableOptions().setPassword((String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
                break;
            case TABLE_ROW_FORMAT:
                // The row format is carried as a MySqlRowFormat value rather than a string.
                getTableOptions().setRowFormat((MySqlRowFormat) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
                break;
            case TABLE_STATS_AUTO_RECALC:
                String statsAutoRecalc = (String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
                getTableOptions().removeOptionsExtension(MySqlStatsAutoRecalcExtension.class);
                if (!Str.isEmpty(statsAutoRecalc)) {
                    getTableOptions().addOptionsExtension(new MySqlStatsAutoRecalcExtension(statsAutoRecalc));
                }
                break;
            case TABLE_STATS_PERSISTENT:
                String statsPersistent = (String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
                getTableOptions().removeOptionsExtension(MySqlStatsPersistentExtension.class);
                if (!Str.isEmpty(statsPersistent)) {
                    getTableOptions().addOptionsExtension(new MySqlStatsPersistentExtension(statsPersistent));
                }
                break;
            case TABLE_STATS_SAMPLE_PAGES:
                String statsSamplePages = (String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
                getTableOptions().removeOptionsExtension(MySqlStatsSamplePagesExtension.class);
                if (!Str.isEmpty(statsSamplePages)) {
                    getTableOptions().addOptionsExtension(new MySqlStatsSamplePagesExtension(statsSamplePages));
                }
                break;
            case TABLE_SUBPARTITIONING:
                applySubpartitioning(resolvedDiff, isSource);
                break;
            case TABLE_TABLESPACE:
                getTableOptions().setTablespaceName((String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
                break;
            case TABLE_TABLESPACE_STORAGE:
                getTableOptions().setTablespaceStorage((String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
                break;
            case TABLE_UNION:
                String model = (String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
                // The list position is looked up from the value on this side before it changes;
                // when the new value is null that position is removed, so a value absent from the
                // list gives index -1 and remove(-1) throws IndexOutOfBoundsException.
                int index = getTableOptions().getUnions().indexOf((isSource ? resolvedDiff.getSourceModel() : resolvedDiff.getTargetModel()));
                if (model == null) {
                    getTableOptions().getUnions().remove(index);
                } else {
                    // A new value replacing a listed old value keeps its position, while one whose
                    // old value is not listed is appended. Example: unions [a, b] with old b and
                    // new c give [a, c]; old x and new c give [a, b, c].
                    if (index >= 0) {
                        getTableOptions().getUnions().set(index, model.toString());
                    } else {
                        getTableOptions().getUnions().add(model.toString());
                    }
                }
                break;
            case TABLE_UNION_CLAUSE:
                // Replaces the whole union list with the other side's list, handed to setUnions as
                // is; TABLE_UNION items that follow then edit that list.
                getTableOptions().setUnions((List<String>) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
                break;
            default:
                // Every difference type this applicator supports must have a case here; any other
                // type stops the whole rebuild with an exception.
                throw new InvalidParameterException(String.format("Unhandled difference type %1$s", resolvedDiff.getDifferenceType()));
        }
    }

    /**
     * A null other-side index means it exists only on this side and is dropped; otherwise the
     * other side's index object itself is added to the table.
     */
    private void applyIndex(IModelDifferenceItem resolvedDiff, boolean isSource) {
        // The other side's index when adding, this side's when removing; which one is non-null
        // decides the branch below.
        IMySqlIndex otherIndex = (IMySqlIndex) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
        IMySqlIndex changingIndex = (IMySqlIndex) (isSource ? resolvedDiff.getSourceModel() : resolvedDiff.getTargetModel());
        // Removal passes this side's model object to remove on the copy's index list, while adding
        // hands the other side's index object to addIndex without copying it here.
        if (otherIndex == null) {
            ((MySqlTable) changingTable).getIndexes().remove(changingIndex);
        } else {
            ((MySqlTable) changingTable).addIndex(otherIndex);
        }
    }

    /**
     * A null on this side means the column exists only on the other side and is added; otherwise
     * the column exists here only and is removed.
     */
    private void applyIndexColumn(IModelDifferenceItem modelDiff, boolean isSource) {
        // The owning index is found through this side's structure, so it must already exist on the
        // copy, for example from the original table or an earlier INDEX item.
        IMySqlIndexColumn changedModel = isSource ? (IMySqlIndexColumn) modelDiff.getSourceModel() : (IMySqlIndexColumn) modelDiff.getTargetModel();
        IMySqlIndexColumn otherModel = isSource ? (IMySqlIndexColumn) modelDiff.getTargetModel() : (IMySqlIndexColumn) modelDiff.getSourceModel();
        MySqlIndex index = getIndex(modelDiff, isSource);
        if (changedModel == null) {
            index.addColumn(otherModel);
        } else {
            index.removeColumn(changedModel);
        }
    }

    /**
     * Renames the index column located through the context; the new name is the other side's
     * string.
     */
    private void applyIndexColumnName(IModelDifferenceItem resolvedDiff, boolean isSource) {
        MySqlIndexColumn col = getIndexColumn(resolvedDiff, isSource);
        col.setName(isSource ? (String) resolvedDiff.getTargetModel() : (String) resolvedDiff.getSourceModel());
    }

    /**
     * Sorting is stored as an ascending flag taken from the other side.
     */
    private void applyIndexColumnSorting(IModelDifferenceItem resolvedDiff, boolean isSource) {
        MySqlIndexColumn col = getIndexColumn(resolvedDiff, isSource);
        col.setAscending(isSource ? (Boolean) resolvedDiff.getTargetModel() : (Boolean) resolvedDiff.getSourceModel());
    }

    private void applyPrefixLength(IModelDifferenceItem resolvedDiff, boolean isSource) {
        MySqlIndexColumn col = getIndexColumn(resolvedDiff, isSource);
        // The prefix length lives as an extension, so the old one is removed before any new one; a
        // null length leaves the index column without a prefix.
        col.removeExtension(ColumnLength.class);
        // The prefix length is read as an Integer, so a length held as any other number type on
        // the item throws ClassCastException.
        Integer length = isSource ? (Integer) resolvedDiff.getTargetModel() : (Integer) resolvedDiff.getSourceModel();
        if (length != null) {
            col.addExtension(new ColumnLength(length));
        }
    }

    /**
     * Looks up the index column on the copy by this side's structure and casts the result to
     * MySqlIndexColumn, which offers setName, setAscending and the extension methods used above.
     */
    private MySqlIndexColumn getIndexColumn(IModelDifferenceItem resolvedDiff, boolean isSource) {
        return (MySqlIndexColumn) context.getStructureObject(DatabaseObjectType.INDEX_COLUMN, isSource ? resolvedDiff.getSourceStructure() : resolvedDiff.getTargetStructure());
    }

    /**
     * Same lookup for the owning index, cast to MySqlIndex for addColumn, removeColumn and the
     * property setters used by the dispatcher.
     */
    private MySqlIndex getIndex(IModelDifferenceItem resolvedDiff, boolean isSource) {
        return (MySqlIndex) context.getStructureObject(DatabaseObjectType.INDEX, isSource ? resolvedDiff.getSourceStructure() : resolvedDiff.getTargetStructure());
    }

    /**
     * There is a single partitioning per table, so the difference item is not needed to find it.
     */
    private IMySqlPartition getPartition(IModelDifferenceItem resolvedDiff, boolean isSource) {
        // Returns whatever partitioning the copy holds at the moment of the call, so after a
        // TABLE_PARTITIONING item it is the replacement object.
        return changingTable.getPartitions();
    }

    /**
     * Looks up one partition definition on the copy by this side's structure and casts it to the
     * concrete MySqlPartitionDefinition for its setters and value list.
     */
    private MySqlPartitionDefinition getPartitionDefinition(IModelDifferenceItem resolvedDiff, boolean isSource) {
        return (MySqlPartitionDefinition) context.getStructureObject(DatabaseObjectType.PARTITION_DEFINITION, isSource ? resolvedDiff.getSourceStructure() : resolvedDiff.getTargetStructure());
    }

    /**
     * Same lookup for one subpartition definition, cast to MySqlSubPartitionDefinition.
     */
    private MySqlSubPartitionDefinition getSubpartitionDefinition(IModelDifferenceItem resolvedDiff, boolean isSource) {
        return (MySqlSubPartitionDefinition) context.getStructureObject(DatabaseObjectType.SUBPARTITION_DEFINITION, isSource ? resolvedDiff.getSourceStructure() : resolvedDiff.getTargetStructure());
    }

    /**
     * Reads the partitioning straight from the table rather than through getPartition, with the
     * same result; the algorithm is a numeric option.
     */
    private void applyPartitionAlgorythmType(IModelDifferenceItem resolvedDiff, boolean isSource){
        MySqlPartitionOptions partitionOptions = getChangingTable().getPartitions().getPartitionOptions();
        partitionOptions.setAlgorithm(isSource ? (BigDecimal) resolvedDiff.getTargetModel() : (BigDecimal) resolvedDiff.getSourceModel());
    }

    private void applyPartitionColumns(IModelDifferenceItem resolvedDiff, boolean isSource){
        IMySqlPartition partition = getPartition(resolvedDiff, isSource);
        MySqlPartitionOptions partOptions = partition.getPartitionOptions();
        // Only column-based partition options carry a column list; for other option kinds this
        // difference is ignored.
        if (partOptions instanceof IMySqlColumnSpecificPartition) {
            // The old name from this side is wrapped in ComparableStringListItem so indexOf and
            // remove can match it against the list's items by equals.
            String model = (String) (isSource ? resolvedDiff.getSourceModel() : resolvedDiff.getTargetModel());
            List<ComparableStringListItem> columnList = ((IMySqlColumnSpecificPartition) partOptions).getColumnList();
            // Example: columns [a, b, c] with old b and new x: index is 1, removal leaves [a, c],
            // and the insert below gives [a, x, c].
            int index = columnList.indexOf(new ComparableStringListItem(model));
            columnList.remove(new ComparableStringListItem(model));
            model = (String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
            if (model != null) {
                // The new column name goes back into the slot the old one held, keeping partition
                // column order; an unknown old name (index -1) appends at the end, and a null new
                // name only removes.
                columnList.add(index >= 0 ? index : columnList.size(), new ComparableStringListItem(model));
            }
        }
    }

    /**
     * Sets the comment on one partition definition found by lookup, from the other side's string.
     */
    private void applyPartitionComment(IModelDifferenceItem resolvedDiff, boolean isSource){
        MySqlPartitionDefinition partitionDefinition = getPartitionDefinition(resolvedDiff, isSource);
        partitionDefinition.setComment(isSource ? (String) resolvedDiff.getTargetModel() : (String) resolvedDiff.getSourceModel());
    }

    /**
     * Sets only the number of partitions on the options; no partition definitions are added or
     * removed here.
     */
    private void applyPartitionCount(IModelDifferenceItem resolvedDiff, boolean isSource){
        IMySqlPartition partition = getPartition(resolvedDiff, isSource);
        MySqlPartitionOptions partitionOptions = partition.getPartitionOptions();
        partitionOptions.setPartitionNumber(isSource ? (BigDecimal) resolvedDiff.getTargetModel() : (BigDecimal) resolvedDiff.getSourceModel());
    }

    /**
     * Works on the live definition list of the current partitioning, so the change is visible to
     * later lookups.
     */
    private void applyPartitionDefinition(IModelDifferenceItem resolvedDiff, boolean isSource){
        List<MySqlPartitionDefinition> partDefs = getChangingTable().getPartitions().getPartitionDefinitions();
        // The index is taken before removal so a replacement definition lands in the same slot; a
        // null replacement leaves the definition removed, and an unmatched one is appended.
        int index = partDefs.indexOf(isSource ? resolvedDiff.getSourceModel() : resolvedDiff.getTargetModel());
        partDefs.remove(getPartitionDefinition(resolvedDiff, isSource));
        MySqlPartitionDefinition partDef = isSource ? (MySqlPartitionDefinition) resolvedDiff.getTargetModel() : (MySqlPartitionDefinition) resolvedDiff.getSourceModel();
        if (partDef != null) {
            // Example: definitions [p0, p1, p2] with p1 replaced by q: index 1, removal leaves
            // [p0, p2], insert gives [p0, q, p2].
            partDefs.add(index >= 0 ? index : partDefs.size(), partDef);
        }
    }

    /**
     * Sets the expression text on one partition definition found by lookup.
     */
    private void applyPartitionDefinitionExpression(IModelDifferenceItem resolvedDiff, boolean isSource){
        MySqlPartitionDefinition partitionDefinition = getPartitionDefinition(resolvedDiff, isSource);
        partitionDefinition.setExpr(isSource ? (String) resolvedDiff.getTargetModel() : (String) resolvedDiff.getSourceModel());
    }

    private void applyPartitionExpression(IModelDifferenceItem resolvedDiff, boolean isSource){
        MySqlPartitionOptions options = getChangingTable().getPartitions().getPartitionOptions();
        // Only expression-based partition options carry an expression; other option kinds ignore
        // this difference.
        if (options instanceof IMySqlExpressionSpecificPartition) {
            ((IMySqlExpressionSpecificPartition) options).setExpression(isSource ? (String) resolvedDiff.getTargetModel() : (String) resolvedDiff.getSourceModel());
        }
    }

    private void applyPartitionIndexDirectory(IModelDifferenceItem resolvedDiff, boolean isSource){
        MySqlPartitionDefinition partitionDefinition = getPartitionDefinition(resolvedDiff, isSource);
        partitionDefinition.setIndexDirectory(isSource ? (String) resolvedDiff.getTargetModel() : (String) resolvedDiff.getSourceModel());
    }

    /**
     * Replaces the whole partitioning with the other side's object; a null from the other side is
     * passed to setPartitions as is.
     */
    private void applyPartitioning(IModelDifferenceItem resolvedDiff, boolean isSource){
        IMySqlPartition otherModel = isSource ? (IMySqlPartition) resolvedDiff.getTargetModel() : (IMySqlPartition) resolvedDiff.getSourceModel();
        ((MySqlTable) changingTable).setPartitions(otherModel);
    }

    private void applyPartitionLinear(IModelDifferenceItem resolvedDiff, boolean isSource){
        IMySqlPartition partition = getPartition(resolvedDiff, isSource);
        MySqlPartitionOptions partOptions = partition.getPartitionOptions();
        // Only option kinds that support LINEAR are changed; others ignore this difference.
        if (partOptions instanceof IMySqlLinearPartition) {
            ((IMySqlLinearPartition) partOptions).setLinear(isSource ? (Boolean) resolvedDiff.getTargetModel() : (Boolean) resolvedDiff.getSourceModel());
        }
    }

    /**
     * Row limits are numeric and arrive as BigDecimal, as for the table-level MAX_ROWS and
     * MIN_ROWS options.
     */
    private void applyPartitionMaxRow(IModelDifferenceItem resolvedDiff, boolean isSource){
        MySqlPartitionDefinition partitionDefinition = getPartitionDefinition(resolvedDiff, isSource);
        partitionDefinition.setMaxRows(isSource ? (BigDecimal) resolvedDiff.getTargetModel() : (BigDecimal) resolvedDiff.getSourceModel());
    }

    private void applyPartitionMinRow(IModelDifferenceItem resolvedDiff, boolean isSource){
        MySqlPartitionDefinition partitionDefinition = getPartitionDefinition(resolvedDiff, isSource);
        partitionDefinition.setMinRows(isSource ? (BigDecimal) resolvedDiff.getTargetModel() : (BigDecimal) resolvedDiff.getSourceModel());
    }

    /**
     * Renames one partition definition; later items find it by structure, not by this name.
     */
    private void applyPartitionName(IModelDifferenceItem resolvedDiff, boolean isSource){
        MySqlPartitionDefinition partitionDefinition = getPartitionDefinition(resolvedDiff, isSource);
        partitionDefinition.setName(isSource ? (String) resolvedDiff.getTargetModel() : (String) resolvedDiff.getSourceModel());
    }

    /**
     * The node group is stored as the other side's string.
     */
    private void applyPartitionNodegroup(IModelDifferenceItem resolvedDiff, boolean isSource){
        getPartitionDefinition(resolvedDiff, isSource).setNodegroup(isSource ? (String) resolvedDiff.getTargetModel() : (String) resolvedDiff.getSourceModel());
    }

    /**
     * Replaces the partitioning's options object, which decides which of the instanceof branches
     * in the column, expression and linear handlers take effect for later items.
     */
    private void applyPartitionOptions(IModelDifferenceItem resolvedDiff, boolean isSource){
        ((MySqlPartition) getPartition(resolvedDiff, isSource)).setPartitionOptions(isSource ? (MySqlPartitionOptions) resolvedDiff.getTargetModel() : (MySqlPartitionOptions) resolvedDiff.getSourceModel());
    }

    /**
     * Sets the tablespace name on one partition definition.
     */
    private void applyPartitionTablespace(IModelDifferenceItem resolvedDiff, boolean isSource){
        MySqlPartitionDefinition partitionDefinition = getPartitionDefinition(resolvedDiff, isSource);
        partitionDefinition.setTablespaceName(isSource ? (String) resolvedDiff.getTargetModel() : (String) resolvedDiff.getSourceModel());
    }

    private void applyPartitionValue(IModelDifferenceItem resolvedDiff, boolean isSource){
        List<String> valueList = getPartitionDefinition(resolvedDiff, isSource).getValueList();
        // Same replace-in-place rule as for partition definitions: an index of -1 appends, and a
        // null new value only removes the old one.
        int index = valueList.indexOf((isSource ? resolvedDiff.getSourceModel() : resolvedDiff.getTargetModel()));
        // Removes the first string equal to the old value, if any; when none matches the list is
        // left as it was.
        valueList.remove((isSource ? (String)resolvedDiff.getSourceModel() : (String)resolvedDiff.getTargetModel()));
        String value = isSource ? (String) resolvedDiff.getTargetModel() : (String) resolvedDiff.getSourceModel();
        if (value != null) {
            // Example: values [1, 5, 9] with old 5 and new 7 give [1, 7, 9]; old 5 with a null new
            // value gives [1, 9].
            valueList.add(index >= 0 ? index : valueList.size(), value);
        }
    }

    /**
     * Sets the data directory on one partition definition from the other side's string.
     */
    private void applyPartitionDataDirectory(IModelDifferenceItem resolvedDiff, boolean isSource){
        MySqlPartitionDefinition partitionDefinition = getPartitionDefinition(resolvedDiff, isSource);
        partitionDefinition.setDataDirectory(isSource ? (String) resolvedDiff.getTargetModel() : (String) resolvedDiff.getSourceModel());
    }

    /**
     * Subpartition algorithm is numeric and set on the subpartition options of the current
     * partitioning.
     */
    private void applySubpartitionAlgorythmType(IModelDifferenceItem resolvedDiff, boolean isSource){
        MySqlSubPartitionOptions partitionOptions = getChangingTable().getPartitions().getSubPartitionOptions();
        partitionOptions.setAlgorithm(isSource ? (BigDecimal) resolvedDiff.getTargetModel() : (BigDecimal) resolvedDiff.getSourceModel());
    }

    /**
     * Sets the comment on one subpartition definition found by lookup.
     */
    private void applySubpartitionComment(IModelDifferenceItem resolvedDiff, boolean isSource){
        MySqlSubPartitionDefinition partitionDefinition = getSubpartitionDefinition(resolvedDiff, isSource);
        partitionDefinition.setComment(isSource ? (String) resolvedDiff.getTargetModel() : (String) resolvedDiff.getSourceModel());
    }

    /**
     * Sets only the number of subpartitions; no subpartition definitions are added or removed.
     */
    private void applySubpartitionCount(IModelDifferenceItem resolvedDiff, boolean isSource){
        MySqlSubPartitionOptions subPartitionOptions = getPartition(resolvedDiff, isSource).getSubPartitionOptions();
        subPartitionOptions.setPartitionNumber(isSource ? (BigDecimal) resolvedDiff.getTargetModel() : (BigDecimal) resolvedDiff.getSourceModel());
    }

    /**
     * Sets the data directory on one subpartition definition.
     */
    private void applySubpartitionDataDirectory(IModelDifferenceItem resolvedDiff, boolean isSource){
        MySqlSubPartitionDefinition partitionDefinition = getSubpartitionDefinition(resolvedDiff, isSource);
        partitionDefinition.setDataDirectory(isSource ? (String) resolvedDiff.getTargetModel() : (String) resolvedDiff.getSourceModel());
    }

    private void applySubpartitionDefinition(IModelDifferenceItem resolvedDiff, boolean isSource){
        // The owning partition definition is found by the same structure as the subpartition, then
        // its live subpartition list is edited.
        List<IMySqlSubPartitionDefinition> subPartDefs = getPartitionDefinition(resolvedDiff, isSource).getSubPartitionsDef();
        // The subpartition's position is captured before removal so a replacement keeps its place;
        // the raw List cast lets a concrete definition go into the interface-typed list.
        int index = subPartDefs.indexOf(getSubpartitionDefinition(resolvedDiff, isSource));
        subPartDefs.remove(getSubpartitionDefinition(resolvedDiff, isSource));
        MySqlSubPartitionDefinition subpartDef = isSource ? (MySqlSubPartitionDefinition) resolvedDiff.getTargetModel() : (MySqlSubPartitionDefinition) resolvedDiff.getSourceModel();
        // Example: subpartitions [s0, s1] with s0 replaced by t: index 0, removal leaves [s1],
        // insert gives [t, s1].
        if (subpartDef != null) {
            ((List) subPartDefs).add(index >= 0 ? index : subPartDefs.size(), subpartDef);
        }
    }

    private void applySubpartitionExpression(IModelDifferenceItem resolvedDiff, boolean isSource){
        MySqlSubPartitionOptions subpartitionOptions = getPartition(resolvedDiff, isSource).getSubPartitionOptions();
        // Only hash subpartitioning carries an expression; the cast through Object allows the
        // check against the concrete class.
        if ((Object) subpartitionOptions instanceof MySqlHashSubPartition){
            ((MySqlHashSubPartition) (Object) subpartitionOptions).setExpression(isSource ? (String) resolvedDiff.getTargetModel() : (String) resolvedDiff.getSourceModel());
        }
    }

    /**
     * Sets the index directory on one subpartition definition.
     */
    private void applySubpartitionIndexDirectory(IModelDifferenceItem resolvedDiff, boolean isSource){
        MySqlSubPartitionDefinition partitionDefinition = getSubpartitionDefinition(resolvedDiff, isSource);
        partitionDefinition.setIndexDirectory(isSource ? (String) resolvedDiff.getTargetModel() : (String) resolvedDiff.getSourceModel());
    }

    /**
     * This replaces the subpartition options with the other side's
     * value.
     */
    private void applySubpartitioning(IModelDifferenceItem resolvedDiff, boolean isSource){
        ((MySqlPartition) getPartition(resolvedDiff, isSource)).setSubPartitionOptions(isSource ? (MySqlSubPartitionOptions) resolvedDiff.getTargetModel() : (MySqlSubPartitionOptions) resolvedDiff.getSourceModel());
    }

    /**
     * No type check is made here: setLinear is declared on MySqlSubPartitionOptions itself, and
     * the subpartition options must be non-null.
     */
    private void applySubpartitionLinear(IModelDifferenceItem resolvedDiff, boolean isSource){
        IMySqlPartition partition = getPartition(resolvedDiff, isSource);
        MySqlSubPartitionOptions partOptions = partition.getSubPartitionOptions();
        partOptions.setLinear(isSource ? (Boolean) resolvedDiff.getTargetModel() : (Boolean) resolvedDiff.getSourceModel());
    }

    /**
     * Row limits on a subpartition are numeric and arrive as BigDecimal.
     */
    private void applySubpartitionMaxRow(IModelDifferenceItem resolvedDiff, boolean isSource){
        MySqlSubPartitionDefinition partitionDefinition = getSubpartitionDefinition(resolvedDiff, isSource);
        partitionDefinition.setMaxRows(isSource ? (BigDecimal) resolvedDiff.getTargetModel() : (BigDecimal) resolvedDiff.getSourceModel());
    }

    private void applySubpartitionMinRow(IModelDifferenceItem resolvedDiff, boolean isSource){
        MySqlSubPartitionDefinition partitionDefinition = getSubpartitionDefinition(resolvedDiff, isSource);
        partitionDefinition.setMinRows(isSource ? (BigDecimal) resolvedDiff.getTargetModel() : (BigDecimal) resolvedDiff.getSourceModel());
    }

    /**
     * Renames one subpartition definition found by lookup.
     */
    private void applySubpartitionName(IModelDifferenceItem resolvedDiff, boolean isSource){
        MySqlSubPartitionDefinition partitionDefinition = getSubpartitionDefinition(resolvedDiff, isSource);
        partitionDefinition.setName(isSource ? (String) resolvedDiff.getTargetModel() : (String) resolvedDiff.getSourceModel());
    }

    /**
     * Does the same as applySubpartitioning, so both TABLE_SUBPARTITIONING and
     * SUBPARTITION_OPTIONS end in setSubPartitionOptions with the other side's value.
     */
    private void applySubpartitionOptions(IModelDifferenceItem resolvedDiff, boolean isSource){
        ((MySqlPartition) getPartition(resolvedDiff, isSource)).setSubPartitionOptions(isSource ? (MySqlSubPartitionOptions) resolvedDiff.getTargetModel() : (MySqlSubPartitionOptions) resolvedDiff.getSourceModel());
    }

    /**
     * Sets the tablespace name on one subpartition definition.
     */
    private void applySubpartitionTablespace(IModelDifferenceItem resolvedDiff, boolean isSource){
        MySqlSubPartitionDefinition partitionDefinition = getSubpartitionDefinition(resolvedDiff, isSource);
        partitionDefinition.setTablespaceName(isSource ? (String) resolvedDiff.getTargetModel() : (String) resolvedDiff.getSourceModel());
    }

    /**
     * Casts the copy's options to the concrete MySqlTableOptions, which carries the setters and
     * the extension add and remove methods used by the dispatcher.
     */
    private MySqlTableOptions getTableOptions() {
        return ((MySqlTableOptions) changingTable.getTableOptions());
    }

    /**
     * A null on this side means the constraint exists only on the other side and is added;
     * otherwise it is removed from this table.
     */
    private void applyConstraint(IModelDifferenceItem resolvedDiff, boolean isSource) {
        IMySqlConstraint changedModel = isSource ? (IMySqlConstraint) resolvedDiff.getSourceModel() : (IMySqlConstraint) resolvedDiff.getTargetModel();
        IMySqlConstraint otherModel = isSource ? (IMySqlConstraint) resolvedDiff.getTargetModel() : (IMySqlConstraint) resolvedDiff.getSourceModel();
        IMySqlTable table = getChangingTable();
        if (changedModel == null) {
            // The other side's constraint object is added as is; unlike applyColumn, no copy is
            // made here.
            table.getConstraints().add(otherModel);
        } else {
            table.getConstraints().remove(changedModel);
        }
    }

    private void applyConstraintColumn(IModelDifferenceItem resolvedDiff, boolean isSource) {
        IMySqlConstraint con = getConstraint(resolvedDiff, isSource);
        // Column differences are only handled for unique constraints; any other constraint kind
        // fails the cast.
        List columns = ((IMySqlUniqueConstraint) con).getColumns();
        // Both sides' values go, with the live column list, to applyListDifference, inherited from
        // the base class, in the order: this side's value first, then the other side's.
        Object model = isSource ? resolvedDiff.getSourceModel() : resolvedDiff.getTargetModel();
        Object othermodel = isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel();
        applyListDifference(isSource, model, othermodel, columns);
    }

    private void applyConstraintName(IModelDifferenceItem resolvedDiff, boolean isSource) {
        IMySqlConstraint changedModel = getConstraint(resolvedDiff, isSource);
        // The other side's name must be non-null here, since toString() is called on it.
        changedModel.setName(isSource ? resolvedDiff.getTargetModel().toString() : resolvedDiff.getSourceModel().toString());
    }

    /**
     * The constraint must be a foreign key for the cast to pass; the delete rule is stored as the
     * other side's string.
     */
    private void applyForeignKeyDelete(IModelDifferenceItem resolvedDiff, boolean isSource) {
        IMySqlConstraint con = getConstraint(resolvedDiff, isSource);
        ((IMySqlForeignKeyConstraint) con).setDeleteRule((String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
    }

    /**
     * The match option is stored as the other side's string on the foreign key.
     */
    private void applyForeignKeyMatch(IModelDifferenceItem resolvedDiff, boolean isSource) {
        IMySqlConstraint con = getConstraint(resolvedDiff, isSource);
        ((IMySqlForeignKeyConstraint) con).setMatchOption((String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
    }

    /**
     * Referenced columns go through the same base-class list handling as unique-constraint
     * columns, using the foreign key's live list.
     */
    private void applyForeignKeyRefCols(IModelDifferenceItem resolvedDiff, boolean isSource) {
        IMySqlConstraint con = getConstraint(resolvedDiff, isSource);
        List columns = ((IMySqlForeignKeyConstraint) con).getRefColumns();
        Object model = isSource ? resolvedDiff.getSourceModel() : resolvedDiff.getTargetModel();
        Object otherModel = isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel();
        applyListDifference(isSource, model, otherModel, columns);
    }

    /**
     * The referenced schema name is taken from the other side as a string.
     */
    private void applyForeignKeySchema(IModelDifferenceItem resolvedDiff, boolean isSource) {
        IMySqlConstraint con = getConstraint(resolvedDiff, isSource);
        ((IMySqlForeignKeyConstraint) con).setRefTableSchema((String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
    }

    /**
     * The referenced table name is taken from the other side as a string.
     */
    private void applyForeignKeyTable(IModelDifferenceItem resolvedDiff, boolean isSource) {
        IMySqlConstraint con = getConstraint(resolvedDiff, isSource);
        ((IMySqlForeignKeyConstraint) con).setRefTableName((String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
    }

    /**
     * The update rule is stored as the other side's string on the foreign key.
     */
    private void applyForeignKeyUpdate(IModelDifferenceItem resolvedDiff, boolean isSource) {
        IMySqlConstraint con = getConstraint(resolvedDiff, isSource);
        ((IMySqlForeignKeyConstraint) con).setUpdateRule((String) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
    }

    /**
     * Looks up the constraint on the copy by this side's structure; callers cast it to the unique
     * or foreign-key interface they need.
     */
    private IMySqlConstraint getConstraint(IModelDifferenceItem resolvedDiff, boolean isSource) {
        return (IMySqlConstraint) context.getStructureObject(DatabaseObjectType.CONSTRAINT, isSource ? resolvedDiff.getSourceStructure() : resolvedDiff.getTargetStructure());
    }

    /**
     * The auto-increment flag comes from the other side as a Boolean object.
     */
    private void applyAutoIncrement(IModelDifferenceItem resolvedDiff, boolean isSource) {
        IMySqlColumn col = getColumn(resolvedDiff, isSource);
        col.setAutoIncrement(isSource ? (Boolean) resolvedDiff.getTargetModel() : (Boolean) resolvedDiff.getSourceModel());
    }

    private void applyColumn(IModelDifferenceItem resolvedDiff, boolean isSource) {
        IMySqlColumn changedModel = (IMySqlColumn) (isSource ? resolvedDiff.getSourceModel() : resolvedDiff.getTargetModel());
        IMySqlColumn otherModel = (IMySqlColumn) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
        IMySqlTable table = getChangingTable();
        // The column exists only on the other side, so a copy of it is added here.
        if (changedModel == null) {
            IMySqlColumn newColumn = otherModel.getCopy();
            // The ordinal position is written onto the copy that is added to the table.
            newColumn.setOrdinalPosition(getOrdinalPosition(isSource, resolvedDiff, newColumn));
            table.addColumn(newColumn);
        } else {
            // Removal passes this side's model object to removeColumn; ordinal positions of the
            // remaining columns are not adjusted here.
            table.removeColumn(changedModel);
        }
    }

    /**
     * Finds the column on the other side whose ordinal position is one less than the given
     * column's and returns that position plus one. Example: a column at position 5 whose
     * predecessor sits at 4 yields 5; with no predecessor the result is 0.
     */
    private int getOrdinalPosition(boolean isSource, IModelDifferenceItem resolvedDiff, IMySqlColumn otherModel) {
        IMySqlColumn previousColumn = null;
        // Scans the other side's full table, reached through the item's parent difference, not the
        // copy being changed; the first match in list order wins.
        for (IMySqlColumn col : isSource ? ((IMySqlTable) resolvedDiff.getModelDifference().getTargetModel()).getColumns() : ((IMySqlTable) resolvedDiff.getModelDifference().getSourceModel()).getColumns()) {
            if (col.getOrdinalPosition() == otherModel.getOrdinalPosition() - 1) {
                previousColumn = col;
                break;
            }
        }
        // A column at position 0 looks for a predecessor at -1, finds none and also gets 0.
        return previousColumn == null ? 0 : previousColumn.getOrdinalPosition() + 1;
    }

    /**
     * Sets the column comment from the other side's string.
     */
    private void applyColumnComment(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IMySqlColumn col = getColumn(resolvedDiff, isSource);
		col.setComment(isSource ? (String) resolvedDiff.getTargetModel() : (String) resolvedDiff.getSourceModel());
	}

	/**
	 * The default value is stored as a string, whatever the column's data type.
	 */
	private void applyColumnDefaultValue(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IMySqlColumn col = getColumn(resolvedDiff, isSource);
		col.setDefaultValue(isSource ? (String) resolvedDiff.getTargetModel() : (String) resolvedDiff.getSourceModel());
	}

	/**
	 * Sets the column format from the other side's string.
	 */
	private void applyColumnFormat(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IMySqlColumn col = getColumn(resolvedDiff, isSource);
		col.setColumnFormat(isSource ? (String) resolvedDiff.getTargetModel() : (String) resolvedDiff.getSourceModel());
	}

	/**
	 * Renames the column found by this side's structure; later items still find it by structure.
	 */
	private void applyColumnName(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IMySqlColumn col = getColumn(resolvedDiff, isSource);
		col.setName(isSource ? (String) resolvedDiff.getTargetModel() : (String) resolvedDiff.getSourceModel());
	}

	/**
	 * Sets the ON UPDATE text from the other side's string.
	 */
	private void applyColumnOnUpdate(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IMySqlColumn col = getColumn(resolvedDiff, isSource);
		col.setOnUpdate(isSource ? (String) resolvedDiff.getTargetModel() : (String) resolvedDiff.getSourceModel());
	}

	/**
	 * Sets the column storage from the other side's string.
	 */
	private void applyColumnStorage(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IMySqlColumn col = getColumn(resolvedDiff, isSource);
		col.setStorage(isSource ? (String) resolvedDiff.getTargetModel() : (String) resolvedDiff.getSourceModel());
	}

	/**
	 * Replaces the whole data type object; later items such as length, unsigned or scale cast and
	 * edit this new object.
	 */
	private void applyDataType(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IMySqlColumn col = getColumn(resolvedDiff, isSource);
		col.setDataType(isSource ? (IMySqlDataType) resolvedDiff.getTargetModel() : (IMySqlDataType) resolvedDiff.getSourceModel());
	}

	/**
	 * The column's type must be a text type or the cast throws ClassCastException; charset and
	 * collation are set together from one string.
	 */
	private void applyDataTypeCharsetAndCollation(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IMySqlColumn col = getColumn(resolvedDiff, isSource);
		((IMySqlTextDataType) col.getDataType()).setCharsetAndCollation(isSource ? (String) resolvedDiff.getTargetModel() : (String) resolvedDiff.getSourceModel());
	}

	private void applyDataTypeEnum(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IMySqlColumn col = getColumn(resolvedDiff, isSource);
		// The two branches mirror each other: a null value on this side means the enum value
		// exists only on the other side and is appended; otherwise this side's value is replaced
		// by the other side's, or removed when that is null.
		if (isSource) {
			if (resolvedDiff.getSourceModel() == null) {
				List<ComparableStringListItem> originalValues = ((IMySqlEnumDataType) col.getDataType()).getValues();
				// Adding works on a fresh copy that is then set back, so the list the data type
				// returned is never mutated for an insert.
				List<ComparableStringListItem> values = new ArrayList<>(originalValues);
				values.add((ComparableStringListItem) resolvedDiff.getTargetModel());
				((IMySqlEnumDataType) col.getDataType()).setValues(values);
			} else {
				List<ComparableStringListItem> values = ((IMySqlEnumDataType) col.getDataType()).getValues();
				// For a change or removal the existing list is edited in place; if the old value
				// is missing, index is -1 and set(-1, ...) throws IndexOutOfBoundsException.
				int index = findInArray(values, resolvedDiff.getSourceModel());
				if (resolvedDiff.getTargetModel() != null) {
					// Example: values [a, b, c] with old b and new x: index 1, giving [a, x, c].
					values.set(index, (ComparableStringListItem) resolvedDiff.getTargetModel());
				} else {
					// Removal matches by equals and drops only the first equal item.
					values.remove(resolvedDiff.getSourceModel());
				}
			}
		} else {
			// Target branch: the same rules with the source and target roles swapped.
			if (resolvedDiff.getTargetModel() == null) {
				List<ComparableStringListItem> originalValues = ((IMySqlEnumDataType) col.getDataType()).getValues();
				List<ComparableStringListItem> values = new ArrayList<ComparableStringListItem>(originalValues);
				values.add((ComparableStringListItem) resolvedDiff.getSourceModel());
				((IMySqlEnumDataType) col.getDataType()).setValues(values);
			} else {
				List<ComparableStringListItem> values = ((IMySqlEnumDataType) col.getDataType()).getValues();
				int index = findInArray(values, resolvedDiff.getTargetModel());
				if (resolvedDiff.getSourceModel() != null) {
					values.set(index, (ComparableStringListItem) resolvedDiff.getSourceModel());
				} else {
					values.remove(resolvedDiff.getTargetModel());
				}
			}
		}
	}

	/**
	 * Fractional seconds precision exists only on time types, so the data type must be a
	 * MySqlTimeDataType.
	 */
	private void applyDataTypeFsp(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IMySqlColumn col = getColumn(resolvedDiff, isSource);
		((MySqlTimeDataType) col.getDataType()).setFsp((isSource ? (BigDecimal) resolvedDiff.getTargetModel() : (BigDecimal) resolvedDiff.getSourceModel()));
	}

	private void applyDataTypeLength(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IMySqlColumn col = getColumn(resolvedDiff, isSource);
		// Length belongs to several unrelated type classes, so each is checked; a data type that
		// matches none is left unchanged.
		if (col.getDataType() instanceof MySqlBitDataType) {
			((MySqlBitDataType) col.getDataType()).setLength(isSource ? (BigDecimal) resolvedDiff.getTargetModel() : (BigDecimal) resolvedDiff.getSourceModel());
		}
		if (col.getDataType() instanceof MySqlCharDataType) {
			((MySqlCharDataType) col.getDataType()).setLength(isSource ? (BigDecimal) resolvedDiff.getTargetModel() : (BigDecimal) resolvedDiff.getSourceModel());
		}
		if (col.getDataType() instanceof MySqlIntegerDataType) {
			((MySqlIntegerDataType) col.getDataType()).setLength(isSource ? (BigDecimal) resolvedDiff.getTargetModel() : (BigDecimal) resolvedDiff.getSourceModel());
		}
	}

	private void applyDataTypePrecision(IModelDifferenceItem resolvedDiff, boolean isSource) {
		// On real types the precision is stored as the type's length.
		IMySqlColumn col = getColumn(resolvedDiff, isSource);
		((IMySqlRealDataType) col.getDataType()).setLength(isSource ? (BigDecimal) resolvedDiff.getTargetModel() : (BigDecimal) resolvedDiff.getSourceModel());
	}

	/**
	 * Scale is stored as the type's decimals; the data type must be a real type for the cast to
	 * pass.
	 */
	private void applyDataTypeScale(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IMySqlColumn col = getColumn(resolvedDiff, isSource);
		((IMySqlRealDataType) col.getDataType()).setDecimals(isSource ? (BigDecimal) resolvedDiff.getTargetModel() : (BigDecimal) resolvedDiff.getSourceModel());
	}

	/**
	 * Unsigned applies only to integer types here; the cast requires MySqlIntegerDataType.
	 */
	private void applyDataTypeUnsigned(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IMySqlColumn col = getColumn(resolvedDiff, isSource);
		((MySqlIntegerDataType) col.getDataType()).setUnsigned(isSource ? (Boolean) resolvedDiff.getTargetModel() : (Boolean) resolvedDiff.getSourceModel());
	}

	/**
	 * Zerofill is likewise set only on integer types.
	 */
	private void applyDataTypeZerofill(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IMySqlColumn col = getColumn(resolvedDiff, isSource);
		((MySqlIntegerDataType) col.getDataType()).setZeroFill(isSource ? (Boolean) resolvedDiff.getTargetModel() : (Boolean) resolvedDiff.getSourceModel());
	}

	private void applyExpression(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IMySqlColumn col = getColumn(resolvedDiff, isSource);
		String newExpression = isSource ? (String) resolvedDiff.getTargetModel() : (String) resolvedDiff.getSourceModel();
		// The expression lives as an extension; it is removed first so an empty or null new
		// expression clears it.
		col.removeExtension(Expression.class);
		if (!Str.isEmpty(newExpression)) {
			col.addExtension(new Expression(newExpression));
		}
	}

	/**
	 * The nullable flag comes from the other side as a Boolean object.
	 */
	private void applyNullable(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IMySqlColumn col = getColumn(resolvedDiff, isSource);
		col.setIsNullable((isSource ? (Boolean) resolvedDiff.getTargetModel() : (Boolean) resolvedDiff.getSourceModel()));
	}

	private void applyStorageType(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IMySqlColumn col = getColumn(resolvedDiff, isSource);
		String newStorageType = isSource ? (String) resolvedDiff.getTargetModel() : (String) resolvedDiff.getSourceModel();
		// Same clear-then-set rule as for expressions: an empty storage type leaves no extension.
		col.removeExtension(StorageType.class);
		if (!Str.isEmpty(newStorageType)) {
			col.addExtension(new StorageType(newStorageType));
		}
	}

	/**
	 * Plain indexOf wrapper: returns -1 when no element equals o, which callers must handle before
	 * using it as a position.
	 */
	private int findInArray(List<ComparableStringListItem> list, Object o) {
		return list.indexOf(o);
	}

	/**
	 * Looks up the column on the copy through this side's structure; every column attribute
	 * handler reaches its column through here.
	 */
	private IMySqlColumn getColumn(IModelDifferenceItem diff, boolean isSource) {
		return (IMySqlColumn) context.getStructureObject(DatabaseObjectType.COLUMN, isSource ? diff.getSourceStructure() : diff.getTargetStructure());
	}
}
