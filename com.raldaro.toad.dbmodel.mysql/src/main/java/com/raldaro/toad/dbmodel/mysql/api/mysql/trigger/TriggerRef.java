/*
 * Trigger extension that points to another trigger by name and schema. The name can be changed
 * after construction, while the schema is fixed. Equality and hashing use both fields, and getCopy
 * builds a new instance from the current values.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.trigger;

import com.raldaro.toad.dbmodel.api.AbstractModelClause;

import java.util.Objects;

public class TriggerRef extends AbstractModelClause implements ITriggerExtension
{
    private static final long serialVersionUID = -5261313022863752013L;

    private String otherTriggerName;

    private final String otherTriggerSchema;

    public TriggerRef (String otherTriggerName, String otherTriggerSchema)
    {
        this.otherTriggerName = otherTriggerName;
        this.otherTriggerSchema = otherTriggerSchema;
    }

    public String getOtherTriggerSchema ()
    {
        return otherTriggerSchema;
    }

    public String getOtherTriggerName ()
    {
        return otherTriggerName;
    }

    public void setOtherTriggerName (String otherTriggerName)
    {
        this.otherTriggerName = otherTriggerName;
    }

    @Override
    public TriggerRef getCopy ()
    {
        return new TriggerRef (otherTriggerName, otherTriggerSchema);
    }

    /**
     * Lets a subclass refuse equality with plain TriggerRef objects; equals asks the other object,
     * so a.equals(b) and b.equals(a) agree.
     */
    public boolean canEqual (Object other)
    {
        return other instanceof TriggerRef;
    }

    @Override
    public final boolean equals (Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof TriggerRef))
        {
            return false;
        }
        TriggerRef that = (TriggerRef)o;
        // Objects.equals treats two null names, or two null schemas, as equal.
        return that.canEqual (this) && Objects.equals (otherTriggerName, that.otherTriggerName) &&
               Objects.equals (otherTriggerSchema, that.otherTriggerSchema);
    }

    @Override
    public final int hashCode ()
    {
        // Hashes the same two fields that equals compares, so equal references hash alike; calling
        // setOtherTriggerName afterwards changes the hash of an object already stored in a
        // hash-based collection.
        return Objects.hash (otherTriggerName, otherTriggerSchema);
    }
}
