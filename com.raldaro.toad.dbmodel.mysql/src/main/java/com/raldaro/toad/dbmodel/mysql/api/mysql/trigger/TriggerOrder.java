/*
 * Pairs a FOLLOWS or PRECEDES value with a reference to another trigger's name and schema, so one
 * ordering clause can be held as a trigger extension and duplicated through getCopy.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.trigger;

import com.raldaro.toad.dbmodel.api.EnumWrapper;

/**
 * Orders this trigger relative to another one, as FOLLOWS or PRECEDES a named trigger.
 */
public class TriggerOrder extends EnumWrapper<TriggerOrder.TriggerOrderEnum> implements ITriggerExtension
{
    private static final long serialVersionUID = 8123204870648635429L;

    public enum TriggerOrderEnum
    {
        FOLLOWS,
        PRECEDES
    }

    private final TriggerRef triggerRef;

    public TriggerOrder (TriggerOrderEnum triggerOrderEnum, String otherTriggerName, String otherTriggerSchema)
    {
        super (triggerOrderEnum);
        triggerRef = new TriggerRef (otherTriggerName, otherTriggerSchema);
    }

    public TriggerRef getTriggerRef ()
    {
        return triggerRef;
    }

    @Override
    public TriggerOrder getCopy ()
    {
        // The copy builds its own TriggerRef from the stored name and schema, so it does not share
        // the reference object with this instance.
        return new TriggerOrder (getEnum (), triggerRef.getOtherTriggerName (),
                                 triggerRef.getOtherTriggerSchema ());
    }
}
