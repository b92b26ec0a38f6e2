/*
 * Models the BPCHAR[] array type as a variant of CharacterArray. It inherits that class's
 * convertor, driver name, DDL pattern and size-aware bind cast, but takes its name from BPChar and
 * drops the alias extension.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.AliasedDataType;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.BPChar;

public class BPCharArray extends CharacterArray {
    private static final DbDataType instance = new BPCharArray();

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * Instantiates a new generic data type.
     */
    private BPCharArray() {
        super(BPChar.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
        // Removes any AliasedDataType registered by the superclass constructors, so this variant
        // carries no alias of its own.
        removeExtension(AliasedDataType.class);
    }

}
