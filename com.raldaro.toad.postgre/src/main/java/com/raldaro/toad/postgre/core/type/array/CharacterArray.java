/*
 * Models the CHARACTER[] array type by extending the package's Character type. It adds the array
 * marker and the generic array convertor, a driver name, a DDL pattern with [] appended, and a
 * bind cast that carries the element length when one is given. BPCharArray builds on this class.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

/**
 * Qualified to mean the package's Character type rather than java.lang.Character.
 */
public class CharacterArray extends com.raldaro.toad.postgre.core.type.Character {
    /**
     * The name is derived from the element singleton, for example CHARACTER becomes CHARACTER[].
     */
    private static final DbDataType instance = new CharacterArray(com.raldaro.toad.postgre.core.type.Character.getInstance()
            .getName().concat("[]"));

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * Instantiates a new generic data type.
     */
    public CharacterArray(String name) {
        super(name);
        addExtension(new ArrayDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    @Override
    public String getBindVariableReplacement(Long size, Long scale) {
        // Size is embedded: a size of 10 gives ?::CHARACTER(10)[]; a null size casts without a length.
        if (size == null) {
            return "?::BPCHAR[]";
        }
        return String.format("?::CHARACTER(%d)[]", size);
    }

    @Override
    public String getDriverTypeClassSimpleNameOrName() {
        return "_bpchar";
    }

    @Override
    public String getSqlGeneratingNamePattern() {
        // The [] goes after the parent's whole pattern, so any length placeholder stays with the
        // element type.
        return super.getSqlGeneratingNamePattern().concat("[]");
    }

}
