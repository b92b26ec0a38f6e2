/*
 * Kinds of user type: ENUM displays as "Enumerate type", and the others as their initcapped name
 * plus " type".
 */
package com.raldaro.toad.model;

import com.raldaro.toad.util.string.Str;

public enum TypType implements IType, IDisplayable {
    ENUM, COMPOSITE, BASE;

    @Override
    public String getDisplayName() {
        return this == ENUM ? "Enumerate type" : Str.initcap( getName(), false ) + " type";
    }

    public String getName() {
        return name().replace( '_', ' ' );
    }

}
