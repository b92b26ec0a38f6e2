/*
 * Wraps the enum that says whether a trigger runs before or after the row change it fires on.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.trigger;

import com.raldaro.toad.dbmodel.api.EnumWrapper;

public class TriggerTime extends EnumWrapper<TriggerTime.TriggerTimeEnum>
{
    private static final long serialVersionUID = 8123204870648635429L;

    public enum TriggerTimeEnum
    {
        BEFORE,
        AFTER
    }

    public TriggerTime (TriggerTimeEnum triggerTimeEnum)
    {
        super (triggerTimeEnum);
    }
}
