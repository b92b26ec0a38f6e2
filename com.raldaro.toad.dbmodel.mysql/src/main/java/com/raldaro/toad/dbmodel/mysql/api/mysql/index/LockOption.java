package com.raldaro.toad.dbmodel.mysql.api.mysql.index;

import com.raldaro.toad.dbmodel.api.EnumWrapper;

/**
*
* {@link LockOption} represents the LOCK operation for an alter
* table statement.
*
*/
public class LockOption extends EnumWrapper<LockOption.LockOptionEnum>
    implements IIndexExtension
{
    /**
     * This UID has the same value as the one in AlgorithmOption. Serialization keys on the class
     * name as well, so the shared value is harmless.
     */
    private static final long serialVersionUID = -1954328523162994030L;

    /**
     * The enum given here is what getCopy later passes to the new instance.
     */
    public LockOption(LockOptionEnum lockOption)
    {
        super(lockOption);
    }

    /**
     * @return a copy of this option
     */
    @Override
    public IIndexExtension getCopy()
    {
        // A new wrapper around the same enum constant; the constant itself is shared, not copied.
        return new LockOption(getEnum());
    }

    /**
     * Values for the LOCK clause of an alter table statement.
     */
    public enum LockOptionEnum
    {
        DEFAULT,
        NONE,
        SHARED,
        EXCLUSIVE
    }
}
