/*
 * Translates each kind of model difference into the kind of change a generator should produce,
 * through one fixed table from DifferenceType to ChangeType. The table is a static EnumMap that
 * the private constructor fills once, when the single instance is first created on the first call
 * to getInstance. After that, getSyncType only reads the map, so callers just look up a difference
 * type. Several difference types share one change type: whole-object differences map to create,
 * add/drop or partition changes, while differences in single properties map to alter or modify
 * changes.
 */
package com.raldaro.toad.generator.change.mysql;

import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.generator.change.ChangeType;

import java.util.EnumMap;
import java.util.Map;

/**
 * Callers cannot construct this class; they must go through getInstance, because the only
 * constructor is private.
 */
public class ChangeTypeProvider {
    /**
     * The map is static but is filled by the instance constructor, so it holds entries only once
     * getInstance has run. An EnumMap keeps its keys in enum order and never holds a null key. No
     * code shown writes to it after initDiffMap.
     */
    private static final Map<DifferenceType, ChangeType> typeMap = new EnumMap<>(DifferenceType.class);

    /**
     * The JVM initializes the holder class, and so runs the constructor, only on the first access
     * to INSTANCE. This happens exactly once, and every thread that then calls getInstance sees
     * the fully filled map.
     */
    private static class LazyHolder {
        static final ChangeTypeProvider INSTANCE = new ChangeTypeProvider();
    }

    /**
     * Filling the map here ties its one-time setup to the one-time creation of the singleton
     * instance.
     */
    private ChangeTypeProvider() {
        initDiffMap();
    }

    /**
     * The first call triggers the holder's class initialization; each later call returns the same
     * object.
     */
    public static ChangeTypeProvider getInstance() {
        return ChangeTypeProvider.LazyHolder.INSTANCE;
    }

    /**
     * This is a plain map lookup, so a DifferenceType with no entry returns null rather than
     * throwing. For example, EXTRA_OBJECT is never put into the map, so
     * getSyncType(DifferenceType.EXTRA_OBJECT) returns null. Callers must handle that case.
     */
    public ChangeType getSyncType(DifferenceType differenceType) {
        return typeMap.get(differenceType);
    }

    /**
     * Each key is put only once, so no entry overwrites another. Adding a new DifferenceType here
     * is the only way getSyncType can return a non-null result for it.
     */
    private void initDiffMap() {
        // A difference in the table as a whole, whether temporary or not, is produced as table
        // creation.
        typeMap.put(DifferenceType.TABLE, ChangeType.CREATE_TABLE);
        typeMap.put(DifferenceType.TABLE_TEMPORARY, ChangeType.CREATE_TABLE);

        // Both the table-specific name difference and the generic NAME difference become a rename.
        // So any NAME difference is treated as a table rename by this mapping.
        typeMap.put(DifferenceType.TABLE_NAME, ChangeType.RENAME_TABLE);
        typeMap.put(DifferenceType.NAME, ChangeType.RENAME_TABLE);

        // Every table option difference, from charset to key block size, collapses to one
        // ALTER_TABLE change type. The generator therefore cannot tell from the change type alone
        // which option changed.
        typeMap.put(DifferenceType.TABLE_OPTIONS, ChangeType.ALTER_TABLE);
        typeMap.put(DifferenceType.TABLE_CHARSET, ChangeType.ALTER_TABLE);
        typeMap.put(DifferenceType.TABLE_COLLATION, ChangeType.ALTER_TABLE);
        typeMap.put(DifferenceType.TABLE_COMMENT, ChangeType.ALTER_TABLE);
        typeMap.put(DifferenceType.TABLE_CONNECTION, ChangeType.ALTER_TABLE);
        typeMap.put(DifferenceType.TABLE_DATA_DIRECTORY, ChangeType.ALTER_TABLE);
        typeMap.put(DifferenceType.TABLE_INDEX_DIRECTORY, ChangeType.ALTER_TABLE);
        typeMap.put(DifferenceType.TABLE_INSERT_METHOD, ChangeType.ALTER_TABLE);
        typeMap.put(DifferenceType.TABLE_PACK_KEYS, ChangeType.ALTER_TABLE);
        typeMap.put(DifferenceType.TABLE_PASSWORD, ChangeType.ALTER_TABLE);
        typeMap.put(DifferenceType.TABLE_TABLESPACE, ChangeType.ALTER_TABLE);
        typeMap.put(DifferenceType.TABLE_TABLESPACE_STORAGE, ChangeType.ALTER_TABLE);
        typeMap.put(DifferenceType.TABLE_KEY_BLOCK_SIZE, ChangeType.ALTER_TABLE);

        // Row limits, storage engine, row format, statistics settings, compression and encryption
        // follow the same rule as the options above and also map to ALTER_TABLE.
        typeMap.put(DifferenceType.TABLE_MAX_ROW, ChangeType.ALTER_TABLE);
        typeMap.put(DifferenceType.TABLE_MIN_ROW, ChangeType.ALTER_TABLE);
        typeMap.put(DifferenceType.TABLE_DELAY_KEY_WRITE, ChangeType.ALTER_TABLE);
        typeMap.put(DifferenceType.TABLE_CHECKSUM, ChangeType.ALTER_TABLE);
        typeMap.put(DifferenceType.TABLE_AUTO_INCREMENT, ChangeType.ALTER_TABLE);
        typeMap.put(DifferenceType.TABLE_AVG_ROW_LENGTH, ChangeType.ALTER_TABLE);
        typeMap.put(DifferenceType.TABLE_ENGINE, ChangeType.ALTER_TABLE);
        typeMap.put(DifferenceType.TABLE_ROW_FORMAT, ChangeType.ALTER_TABLE);
        typeMap.put(DifferenceType.TABLE_UNION, ChangeType.ALTER_TABLE);
        typeMap.put(DifferenceType.TABLE_UNION_CLAUSE, ChangeType.ALTER_TABLE);
        typeMap.put(DifferenceType.TABLE_STATS_AUTO_RECALC, ChangeType.ALTER_TABLE);
        typeMap.put(DifferenceType.TABLE_STATS_PERSISTENT, ChangeType.ALTER_TABLE);
        typeMap.put(DifferenceType.TABLE_STATS_SAMPLE_PAGES, ChangeType.ALTER_TABLE);
        typeMap.put(DifferenceType.TABLE_COMPRESSION, ChangeType.ALTER_TABLE);
        typeMap.put(DifferenceType.TABLE_ENCRYPTION, ChangeType.ALTER_TABLE);

        // A whole-column difference means the column exists on only one side, so it maps to
        // add/drop. Property-level column differences below map to rename or modify instead.
        typeMap.put(DifferenceType.COLUMN, ChangeType.ALTER_TABLE_ADD_DROP_COLUMN);
        // Only the column name maps to RENAME_COLUMN; every other column property below maps to
        // MODIFY_COLUMN.
        typeMap.put(DifferenceType.COLUMN_NAME, ChangeType.RENAME_COLUMN);
        typeMap.put(DifferenceType.COLUMN_NULLABLE, ChangeType.MODIFY_COLUMN);
        typeMap.put(DifferenceType.COLUMN_STORAGE, ChangeType.MODIFY_COLUMN);
        typeMap.put(DifferenceType.COLUMN_AUTO_INCREMENT, ChangeType.MODIFY_COLUMN);
        typeMap.put(DifferenceType.COLUMN_FORMAT, ChangeType.MODIFY_COLUMN);
        // The column comment difference carries a TABLE_ prefix, but it is grouped with the column
        // properties, so a changed column comment yields MODIFY_COLUMN and not ALTER_TABLE.
        typeMap.put(DifferenceType.TABLE_COLUMN_COMMENT, ChangeType.MODIFY_COLUMN);
        typeMap.put(DifferenceType.COLUMN_DEFAULT_VALUE, ChangeType.MODIFY_COLUMN);
        typeMap.put(DifferenceType.COLUMN_ON_UPDATE, ChangeType.MODIFY_COLUMN);
        typeMap.put(DifferenceType.COLUMN_EXPRESSION, ChangeType.MODIFY_COLUMN);
        typeMap.put(DifferenceType.COLUMN_STORAGE_TYPE, ChangeType.MODIFY_COLUMN);

        // Each part of a column's data type, such as name, length, precision, scale, unsigned,
        // zerofill, charset/collation or enum values, also yields MODIFY_COLUMN, the same as a
        // whole data type difference.
        typeMap.put(DifferenceType.COLUMN_DATA_TYPE, ChangeType.MODIFY_COLUMN);
        typeMap.put(DifferenceType.COLUMN_DATA_TYPE_NAME, ChangeType.MODIFY_COLUMN);
        typeMap.put(DifferenceType.COLUMN_DATA_TYPE_PRECISION, ChangeType.MODIFY_COLUMN);
        typeMap.put(DifferenceType.COLUMN_DATA_TYPE_LENGTH, ChangeType.MODIFY_COLUMN);
        typeMap.put(DifferenceType.COLUMN_DATA_TYPE_FSP, ChangeType.MODIFY_COLUMN);
        typeMap.put(DifferenceType.COLUMN_DATA_TYPE_UNSIGNED, ChangeType.MODIFY_COLUMN);
        typeMap.put(DifferenceType.COLUMN_DATA_TYPE_ZEROFILL, ChangeType.MODIFY_COLUMN);
        typeMap.put(DifferenceType.COLUMN_DATA_TYPE_CHARACTER_SET_AND_COLLATION, ChangeType.MODIFY_COLUMN);
        typeMap.put(DifferenceType.COLUMN_DATA_TYPE_ENUM, ChangeType.MODIFY_COLUMN);
        typeMap.put(DifferenceType.COLUMN_DATA_TYPE_SCALE, ChangeType.MODIFY_COLUMN);

        // A whole-constraint difference maps to add/drop. Other constraint and foreign key
        // property differences map to MODIFY_TABLE_CONSTRAINT, except CONSTRAINT_TYPE.
        typeMap.put(DifferenceType.CONSTRAINT, ChangeType.ALTER_TABLE_ADD_DROP_CONSTRAINT);
        typeMap.put(DifferenceType.CONSTRAINT_NAME, ChangeType.MODIFY_TABLE_CONSTRAINT);
        // A change of constraint type is mapped like a whole-constraint difference (add/drop), not
        // like the other constraint properties.
        typeMap.put(DifferenceType.CONSTRAINT_TYPE, ChangeType.ALTER_TABLE_ADD_DROP_CONSTRAINT);
        typeMap.put(DifferenceType.CONSTRAINT_COLUMN, ChangeType.MODIFY_TABLE_CONSTRAINT);
        typeMap.put(DifferenceType.FOREIGN_KEY_REFERENCED_SCHEMA, ChangeType.MODIFY_TABLE_CONSTRAINT);
        typeMap.put(DifferenceType.FOREIGN_KEY_REFERENCED_TABLE_NAME, ChangeType.MODIFY_TABLE_CONSTRAINT);
        typeMap.put(DifferenceType.FOREIGN_KEY_MATCH_OPTION, ChangeType.MODIFY_TABLE_CONSTRAINT);
        typeMap.put(DifferenceType.FOREIGN_KEY_DELETE_RULE, ChangeType.MODIFY_TABLE_CONSTRAINT);
        typeMap.put(DifferenceType.FOREIGN_KEY_UPDATE_RULE, ChangeType.MODIFY_TABLE_CONSTRAINT);
        typeMap.put(DifferenceType.FOREIGN_KEY_REF_COLUMNS, ChangeType.MODIFY_TABLE_CONSTRAINT);

        // A whole-index difference maps to ALTER_TABLE_INDEX, while each index property or index
        // column difference maps to MODIFY_TABLE_INDEX.
        typeMap.put(DifferenceType.INDEX, ChangeType.ALTER_TABLE_INDEX);
        typeMap.put(DifferenceType.INDEX_NAME, ChangeType.MODIFY_TABLE_INDEX);
        typeMap.put(DifferenceType.INDEX_UNIQUE, ChangeType.MODIFY_TABLE_INDEX);
        typeMap.put(DifferenceType.INDEX_TYPE, ChangeType.MODIFY_TABLE_INDEX);
        typeMap.put(DifferenceType.INDEX_TYPE_DEF, ChangeType.MODIFY_TABLE_INDEX);
        typeMap.put(DifferenceType.INDEX_COMMENT, ChangeType.MODIFY_TABLE_INDEX);
        typeMap.put(DifferenceType.INDEX_COLUMN, ChangeType.MODIFY_TABLE_INDEX);
        typeMap.put(DifferenceType.INDEX_COLUMN_NAME, ChangeType.MODIFY_TABLE_INDEX);
        typeMap.put(DifferenceType.INDEX_COLUMN_SORTING, ChangeType.MODIFY_TABLE_INDEX);
        typeMap.put(DifferenceType.INDEX_PREFIX_LENGTH, ChangeType.MODIFY_TABLE_INDEX);

        // Only a difference in whether the table is partitioned at all maps to
        // ALTER_TABLE_PARTITION. Every partition-level difference that follows maps to
        // ALTER_TABLE_MODIFY_PARTITION.
        typeMap.put(DifferenceType.TABLE_PARTITIONING, ChangeType.ALTER_TABLE_PARTITION);
        typeMap.put(DifferenceType.PARTITION_COUNT, ChangeType.ALTER_TABLE_MODIFY_PARTITION);
        typeMap.put(DifferenceType.PARTITION_EXPRESSION, ChangeType.ALTER_TABLE_MODIFY_PARTITION);
        typeMap.put(DifferenceType.PARTITION_LINEAR, ChangeType.ALTER_TABLE_MODIFY_PARTITION);
        typeMap.put(DifferenceType.PARTITION_COLUMNS, ChangeType.ALTER_TABLE_MODIFY_PARTITION);
        typeMap.put(DifferenceType.SUBPARTITION_LINEAR, ChangeType.ALTER_TABLE_MODIFY_PARTITION);
        typeMap.put(DifferenceType.SUBPARTITION_COUNT, ChangeType.ALTER_TABLE_MODIFY_PARTITION);
        typeMap.put(DifferenceType.SUBPARTITION_OPTIONS, ChangeType.ALTER_TABLE_MODIFY_PARTITION);
        typeMap.put(DifferenceType.SUBPARTITION_EXPRESSION, ChangeType.ALTER_TABLE_MODIFY_PARTITION);
        typeMap.put(DifferenceType.PARTITION_DEFINITION_EXPRESSION, ChangeType.ALTER_TABLE_MODIFY_PARTITION);
        typeMap.put(DifferenceType.PARTITION_NODEGROUP, ChangeType.ALTER_TABLE_MODIFY_PARTITION);
        typeMap.put(DifferenceType.PARTITION_DEFINITION, ChangeType.ALTER_TABLE_MODIFY_PARTITION);
        typeMap.put(DifferenceType.PARTITION_NAME, ChangeType.ALTER_TABLE_MODIFY_PARTITION);
        typeMap.put(DifferenceType.PARTITION_TABLESPACE, ChangeType.ALTER_TABLE_MODIFY_PARTITION);
        typeMap.put(DifferenceType.PARTITION_VALUE, ChangeType.ALTER_TABLE_MODIFY_PARTITION);
        typeMap.put(DifferenceType.PARTITION_COMMENT, ChangeType.ALTER_TABLE_MODIFY_PARTITION);
        typeMap.put(DifferenceType.PARTITION_MAX_ROW, ChangeType.ALTER_TABLE_MODIFY_PARTITION);
        typeMap.put(DifferenceType.PARTITION_MIN_ROW, ChangeType.ALTER_TABLE_MODIFY_PARTITION);
        typeMap.put(DifferenceType.PARTITION_DATA_DIRECTORY, ChangeType.ALTER_TABLE_MODIFY_PARTITION);
        typeMap.put(DifferenceType.PARTITION_INDEX_DIRECTORY, ChangeType.ALTER_TABLE_MODIFY_PARTITION);

        // Subpartitioning as a whole is not treated like TABLE_PARTITIONING: it and every
        // subpartition property map to ALTER_TABLE_MODIFY_PARTITION.
        typeMap.put(DifferenceType.TABLE_SUBPARTITIONING, ChangeType.ALTER_TABLE_MODIFY_PARTITION);
        typeMap.put(DifferenceType.SUBPARTITION_ALGORITHM_TYPE, ChangeType.ALTER_TABLE_MODIFY_PARTITION);
        typeMap.put(DifferenceType.SUBPARTITION_DEFINITION, ChangeType.ALTER_TABLE_MODIFY_PARTITION);
        typeMap.put(DifferenceType.SUBPARTITION_NAME, ChangeType.ALTER_TABLE_MODIFY_PARTITION);
        typeMap.put(DifferenceType.SUBPARTITION_TABLESPACE, ChangeType.ALTER_TABLE_MODIFY_PARTITION);
        typeMap.put(DifferenceType.SUBPARTITION_COMMENT, ChangeType.ALTER_TABLE_MODIFY_PARTITION);
        typeMap.put(DifferenceType.SUBPARTITION_MAX_ROW, ChangeType.ALTER_TABLE_MODIFY_PARTITION);
        typeMap.put(DifferenceType.SUBPARTITION_MIN_ROW, ChangeType.ALTER_TABLE_MODIFY_PARTITION);
        typeMap.put(DifferenceType.SUBPARTITION_DATA_DIRECTORY, ChangeType.ALTER_TABLE_MODIFY_PARTITION);
        typeMap.put(DifferenceType.SUBPARTITION_INDEX_DIRECTORY, ChangeType.ALTER_TABLE_MODIFY_PARTITION);

    }
}
