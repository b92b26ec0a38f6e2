/*
 * Wraps the enum of data-change kinds a trigger can fire on (insert, update or delete) in the
 * shared enum wrapper type.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.trigger;

import com.raldaro.toad.dbmodel.api.EnumWrapper;

public class TriggerEvent extends EnumWrapper<TriggerEvent.TriggerEventEnum>
{
    private static final long serialVersionUID = 8123204870648635429L;

    public enum TriggerEventEnum
    {
        INSERT,
        UPDATE,
        DELETE
    }

    public TriggerEvent(TriggerEventEnum tee)
    {
        super(tee);
    }
}
