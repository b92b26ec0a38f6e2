/*
 * Models the ACLITEM[] array type on top of Aclitem. It keeps the element type's extensions, adds
 * the array marker and uses the generic array convertor. Bound parameters are cast to ACLITEM[],
 * and one shared object is exposed through getInstance.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Aclitem;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class AclitemArray extends Aclitem {

    private static final DbDataType instance = new AclitemArray();

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * Instantiates a new generic data type.
     */
    private AclitemArray() {
        // The name is derived from the element type, for example ACLITEM becomes ACLITEM[]. The
        // call is qualified so the base class's instance is read, not this class's own, which is
        // still null at this point.
        super(Aclitem.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    @Override
    public String getBindVariableReplacement(Long size, Long scale) {
        // This is a fixed cast; size and scale have no effect.
        return "?::ACLITEM[]";
    }
}
