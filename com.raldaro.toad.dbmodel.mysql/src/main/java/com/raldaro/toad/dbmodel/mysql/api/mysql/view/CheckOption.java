/*
 * Wraps one of three view check-option constants in the shared EnumWrapper type, so a view can
 * carry it as a serializable value.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.view;

import com.raldaro.toad.dbmodel.api.EnumWrapper;

public class CheckOption extends EnumWrapper<CheckOption.CheckOptionEnum> {

    private static final long serialVersionUID = 8123204870648635429L;

    public enum CheckOptionEnum {
        NONE,
        CASCADED,
        LOCAL;
    }

    public CheckOption(CheckOptionEnum coe) {
        super(coe);
    }
}
