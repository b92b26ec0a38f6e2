/*
 * Wraps one DeferrableEnum constant in EnumWrapper, giving a constraint's deferrable setting its
 * own type with two possible values.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.constraint;

import com.raldaro.toad.dbmodel.api.EnumWrapper;

public class Deferrable extends EnumWrapper<Deferrable.DeferrableEnum>
{
    private static final long serialVersionUID = -662867792485007455L;

    public Deferrable(DeferrableEnum value)
    {
        super(value);
    }

    public enum DeferrableEnum
    {
        DEFERRABLE, NOT_DEFERRABLE
    }
}
