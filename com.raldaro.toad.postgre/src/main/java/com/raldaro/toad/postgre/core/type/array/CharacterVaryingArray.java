/*
 * Models the CHARACTER VARYING[] array type by extending CharacterVarying. It adds the array
 * marker and the generic array convertor. It has its own driver name, a fixed bind cast with no
 * length, and the parent's DDL pattern with [] appended.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.CharacterVarying;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class CharacterVaryingArray extends CharacterVarying {
    private static final DbDataType instance = new CharacterVaryingArray();

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * Instantiates a new generic data type.
     */
    private CharacterVaryingArray() {
        // CharacterVarying.getInstance() is named explicitly because this class's own accessor
        // returns its instance, which is still null here.
        super(CharacterVarying.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    @Override
    public String getBindVariableReplacement(Long size, Long scale) {
        // No length is embedded, unlike CharacterArray; size and scale are ignored.
        return "?::CHARACTER VARYING[]";
    }

    @Override
    public String getDriverTypeClassSimpleNameOrName() {
        return "_varchar";
    }

    @Override
    public String getSqlGeneratingNamePattern() {
        // If the parent pattern were CHARACTER VARYING({0}), this would give CHARACTER
        // VARYING({0})[].
        return super.getSqlGeneratingNamePattern().concat("[]");
    }
}
