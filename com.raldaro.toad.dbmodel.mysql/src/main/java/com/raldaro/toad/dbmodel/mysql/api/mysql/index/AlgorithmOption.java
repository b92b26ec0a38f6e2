package com.raldaro.toad.dbmodel.mysql.api.mysql.index;

import com.raldaro.toad.dbmodel.api.EnumWrapper;

/**
*
* {@link AlgorithmOption} represents the ALGORITHM operation for an alter
* table statement.
*
*/
public class AlgorithmOption extends EnumWrapper<AlgorithmOption.AlgorithmOptionEnum>
        implements IIndexExtension
{

    /**
     * The same serial version UID appears in LockOption, MySqlRoutineDataUse and
     * MySqlRoutineDeterministicClause; each class is serialized under its own name, so they do not
     * clash.
     */
    private static final long serialVersionUID = -1954328523162994030L;

    public AlgorithmOption(AlgorithmOptionEnum algorithmOption)
    {
        super(algorithmOption);
    }

    /**
     * @return a copy of this option
     */
    @Override
    public IIndexExtension getCopy()
    {
        // The copy wraps the same enum constant; constants are singletons, so no deeper copy is
        // needed.
        return new AlgorithmOption(getEnum());
    }

    /**
     * Values for the ALGORITHM clause of an alter table statement; DEFAULT leaves the choice to
     * the server.
     */
    public enum AlgorithmOptionEnum
    {
        DEFAULT,
        INPLACE,
        COPY
    }
}
