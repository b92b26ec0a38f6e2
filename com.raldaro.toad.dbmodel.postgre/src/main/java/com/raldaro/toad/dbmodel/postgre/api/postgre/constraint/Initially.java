/*
 * Wraps one InitiallyEnum constant in EnumWrapper, giving a constraint's initial immediate or
 * deferred state its own type with two values.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.constraint;

import com.raldaro.toad.dbmodel.api.EnumWrapper;

public class Initially extends EnumWrapper<Initially.InitiallyEnum>
{
    private static final long serialVersionUID = 1428591899538641628L;

    public Initially(InitiallyEnum value) {
        super(value);
    }

    public enum InitiallyEnum
    {
        INITIALLY_IMMEDIATE, INITIALLY_DEFERRED
    }
}
