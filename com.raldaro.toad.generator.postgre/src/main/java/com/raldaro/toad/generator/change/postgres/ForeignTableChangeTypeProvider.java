/*
 * Maps each kind of difference found between two foreign-table definitions to the change the
 * generator should produce for it. One instance, created on the first getInstance call, fills a
 * static EnumMap once from its constructor. After that, getSyncType is a plain lookup in that
 * shared table.
 */
package com.raldaro.toad.generator.change.postgres;

import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.generator.change.ChangeType;

import java.util.EnumMap;
import java.util.Map;

public class ForeignTableChangeTypeProvider implements IChangeTypeProvider {
    /**
     * Filled only by initDiffMap from the private constructor, so it stays empty until getInstance
     * first runs. Being static, all callers share the same entries.
     */
    private static final Map<DifferenceType, ChangeType> typeMap = new EnumMap<>(DifferenceType.class);

    /**
     * Holder idiom: the JVM initializes this nested class, and so builds INSTANCE and fills the
     * map, on the first getInstance call, exactly once and thread-safely.
     */
    private static class LazyHolder {
        static final ForeignTableChangeTypeProvider INSTANCE = new ForeignTableChangeTypeProvider();
    }

    private ForeignTableChangeTypeProvider() {
        initDiffMap();
    }

    public static ForeignTableChangeTypeProvider getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Returns null for any difference type not put in initDiffMap, and for a null argument,
     * because EnumMap.get answers null when the key is absent; callers must handle that result.
     */
    @Override
    public ChangeType getSyncType(DifferenceType differenceType) {
        return typeMap.get(differenceType);
    }

    /**
     * Changes are grouped by how coarse they are: name changes map to renames; a server, an
     * inheritance or a whole COLUMN difference rebuilds the table; column nullability, default and
     * options alter the column in place; every data-type detail becomes one data-type change; and
     * every constraint difference becomes a drop-and-add of the constraint.
     */
    private void initDiffMap() {
        typeMap.put(DifferenceType.FOREIGN_TABLE_NAME, ChangeType.RENAME_FOREIGN_TABLE);
        typeMap.put(DifferenceType.FOREIGN_TABLE_SERVER, ChangeType.DROP_AND_CREATE_FOREIGN_TABLE);
        typeMap.put(DifferenceType.FOREIGN_TABLE_OPTION, ChangeType.ALTER_FOREIGN_TABLE_OPTION);
        typeMap.put(DifferenceType.TABLE_INHERITS_FROM, ChangeType.DROP_AND_CREATE_FOREIGN_TABLE);
        typeMap.put(DifferenceType.TABLE_INHERITS_FROM_TABLE, ChangeType.DROP_AND_CREATE_FOREIGN_TABLE);
        typeMap.put(DifferenceType.TABLE_INHERITS_FROM_TABLE_NAME, ChangeType.DROP_AND_CREATE_FOREIGN_TABLE);
        typeMap.put(DifferenceType.TABLE_INHERITS_FROM_TABLE_SCHEMA, ChangeType.DROP_AND_CREATE_FOREIGN_TABLE);

        typeMap.put(DifferenceType.COLUMN, ChangeType.DROP_AND_CREATE_FOREIGN_TABLE);
        typeMap.put(DifferenceType.COLUMN_NAME, ChangeType.RENAME_FOREIGN_TABLE_COLUMN);
        typeMap.put(DifferenceType.COLUMN_NULLABLE, ChangeType.ALTER_FOREIGN_TABLE_COLUMN);
        typeMap.put(DifferenceType.COLUMN_DEFAULT_VALUE, ChangeType.ALTER_FOREIGN_TABLE_COLUMN);
        typeMap.put(DifferenceType.FOREIGN_TABLE_COLUMN_OPTION, ChangeType.ALTER_FOREIGN_TABLE_COLUMN);

        typeMap.put(DifferenceType.COLUMN_DATA_TYPE_COLLATION_SCHEMA, ChangeType.ALTER_FOREIGN_TABLE_COLUMN_DATA_TYPE);
        typeMap.put(DifferenceType.COLUMN_DATA_TYPE_COLLATION_NAME, ChangeType.ALTER_FOREIGN_TABLE_COLUMN_DATA_TYPE);
        typeMap.put(DifferenceType.COLUMN_DATA_TYPE_COLLATION, ChangeType.ALTER_FOREIGN_TABLE_COLUMN_DATA_TYPE);
        typeMap.put(DifferenceType.COLUMN_DATA_TYPE, ChangeType.ALTER_FOREIGN_TABLE_COLUMN_DATA_TYPE);
        typeMap.put(DifferenceType.COLUMN_DATA_TYPE_LENGTH, ChangeType.ALTER_FOREIGN_TABLE_COLUMN_DATA_TYPE);
        typeMap.put(DifferenceType.COLUMN_DATA_TYPE_NUMERIC_PRECISION, ChangeType.ALTER_FOREIGN_TABLE_COLUMN_DATA_TYPE);
        typeMap.put(DifferenceType.COLUMN_DATA_TYPE_DATETIME_PRECISION, ChangeType.ALTER_FOREIGN_TABLE_COLUMN_DATA_TYPE);
        typeMap.put(DifferenceType.COLUMN_DATA_TYPE_SCALE, ChangeType.ALTER_FOREIGN_TABLE_COLUMN_DATA_TYPE);
        typeMap.put(DifferenceType.COLUMN_DATA_TYPE_TIMEZONE, ChangeType.ALTER_FOREIGN_TABLE_COLUMN_DATA_TYPE);

        typeMap.put(DifferenceType.CONSTRAINT, ChangeType.ALTER_FOREIGN_TABLE_ADD_DROP_CONSTRAINT);
        typeMap.put(DifferenceType.CONSTRAINT_NAME, ChangeType.ALTER_FOREIGN_TABLE_ADD_DROP_CONSTRAINT);
        typeMap.put(DifferenceType.CONSTRAINT_DEFERRABLE, ChangeType.ALTER_FOREIGN_TABLE_ADD_DROP_CONSTRAINT);
        typeMap.put(DifferenceType.CONSTRAINT_INITIAL_DEFERRED_STATE, ChangeType.ALTER_FOREIGN_TABLE_ADD_DROP_CONSTRAINT);
        typeMap.put(DifferenceType.CHECK_CONSTRAINT_EXPRESSION, ChangeType.ALTER_FOREIGN_TABLE_ADD_DROP_CONSTRAINT);
        typeMap.put(DifferenceType.CHECK_CONSTRAINT_INHERITANCE, ChangeType.ALTER_FOREIGN_TABLE_ADD_DROP_CONSTRAINT);
    }
}
