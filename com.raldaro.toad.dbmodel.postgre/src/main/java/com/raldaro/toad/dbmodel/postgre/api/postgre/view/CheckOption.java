/*
 * Wraps one of three check option values, NONE, CASCADED or LOCAL, in EnumWrapper so that a view
 * can carry it as a model value.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.view;

import com.raldaro.toad.dbmodel.api.EnumWrapper;

public class CheckOption extends EnumWrapper<CheckOption.CheckOptionEnum>
{
    public enum CheckOptionEnum
    {
        NONE, CASCADED, LOCAL
    }

    private static final long serialVersionUID = 8123204870648635429L;

    public CheckOption(CheckOptionEnum coe)
    {
        super(coe);
    }
}
