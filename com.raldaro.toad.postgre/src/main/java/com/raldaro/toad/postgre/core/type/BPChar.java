/*
 * Defines BPCHAR as a shared Character subtype with its own name.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.AliasedDataType;

/**
 * BPCHAR data type.
 */
public class BPChar extends Character {
    private static final DbDataType instance = new BPChar();

    public static DbDataType getInstance() {
        return instance;
    }

    protected BPChar() {
        super("BPCHAR");

        // Removes any AliasedDataType extension the Character constructor set up, so BPCHAR
        // carries no aliases.
        removeExtension(AliasedDataType.class);
    }
}
