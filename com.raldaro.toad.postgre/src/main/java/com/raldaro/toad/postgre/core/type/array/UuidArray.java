/*
 * Defines the array form of the UUID type as one shared instance named after the scalar type plus
 * "[]". It uses the array value convertor and a fixed casting placeholder. The driver type name is
 * delegated to a private helper: a plain PgSqlDataType that has the same name and an array
 * extension. The driver name therefore follows the generic PgSqlDataType logic for an array, not
 * the UUID type's own.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.PgSqlDataType;
import com.raldaro.toad.postgre.core.type.Uuid;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class UuidArray extends Uuid {

    private static final DbDataType instance = new UuidArray();

    public static DbDataType getInstance() { return instance; }

    private UuidArray() {
        super(Uuid.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
        // Assigned after super returns, because the helper is built from getName(), which is only
        // set by then. getDriverTypeClassSimpleNameOrName reads this field.
        convert = new UuidArrayClassSimpleNameOrNameConvert(getName());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    @Override
    public String getBindVariableReplacement(Long precision, Long scale) {
        // Like the other array types, this replacement has a leading "?".
        return "?::UUID[]";
    }

    /**
     * Inner helper whose only use is to answer getDriverTypeClassSimpleNameOrName with the base
     * PgSqlDataType behaviour for an array type of this name.
     */
    private class UuidArrayClassSimpleNameOrNameConvert extends PgSqlDataType {
        public UuidArrayClassSimpleNameOrNameConvert(String name) {
            super(name);
            addExtension(new ArrayDataType());
        }
    }

    @Override
    public String getDriverTypeClassSimpleNameOrName() {
        // Delegates to the helper instead of the UUID superclass, so the answer reflects the array
        // name and extension.
        return convert.getDriverTypeClassSimpleNameOrName();
    }

    private final UuidArrayClassSimpleNameOrNameConvert convert;
}
