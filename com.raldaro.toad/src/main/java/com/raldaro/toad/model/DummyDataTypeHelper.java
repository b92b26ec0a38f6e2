/*
 * Supplies a data type helper that knows no data types and is shared as a single instance. Each
 * lookup builds a new default DbDataType. Unknown types are marked as neither editable nor
 * convertible to a database expression.
 */
package com.raldaro.toad.model;

import com.raldaro.toad.model.type.DbDataType;

public class DummyDataTypeHelper extends AbstractDataTypeHelper {

    private static IDataTypeHelper instance = new DummyDataTypeHelper();

    public static IDataTypeHelper getInstance() {
        return instance;
    }

    private DummyDataTypeHelper() {
        super(new DbDataType[0], null);
    }

    @Override
    public DbDataType getDefaultDataType() {
        return new DbDataType();
    }

    @Override
    protected DbDataType getTableDataType(String alias) {
        return new DbDataType();
    }

    @Override
    protected DbDataType getUnknown(String alias) {
        DbDataType type = new DbDataType();
        // Each call creates a new type, so these flags affect only the instance returned from this
        // call.
        type.getValueConvertor().setCanConvertToDbExpression(false);
        type.getValueConvertor().setCanEdit(false);
        return type;
    }

}
