/*
 * Defines the array form of the transaction id type as a single shared instance. It is named after
 * the scalar type plus "[]" and carries an array extension. It swaps in the array value convertor
 * and a fixed bind placeholder that casts to an array.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Xid;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class XidArray
        extends Xid {

    /**
     * Singleton created at class load.
     */
    private static final DbDataType instance = new XidArray();

    public static DbDataType getInstance() { return instance; }

    private XidArray() {
        // A scalar name N becomes N[].
        super(Xid.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    @Override
    public String getBindVariableReplacement(Long precision, Long scale) {
        // Fixed placeholder, independent of precision and scale.
        return "?::XID[]";
    }
}
