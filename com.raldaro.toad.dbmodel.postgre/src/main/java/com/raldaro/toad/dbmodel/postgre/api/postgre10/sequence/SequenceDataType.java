/*
 * Records the data type name of a sequence as a sequence extension, with equals, hashCode and
 * getCopy all based on that one string.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre10.sequence;

import com.raldaro.toad.dbmodel.postgre.api.postgre.sequence.ISequenceExtension;

import java.util.Objects;

public class SequenceDataType implements ISequenceExtension
{
    private static final long serialVersionUID = 5166908483966747653L;

    public SequenceDataType(String dataType)
    {
        this.dataType = dataType;
    }

    public void setDataType(String dataType)
    {
        this.dataType = dataType;
    }

    public String getDataType()
    {
        return dataType;
    }

    @Override
    public SequenceDataType getCopy()
    {
        // Copies into a new String when one is set and keeps null as null, so the copy holds an
        // equal value and equals its source.
        return new SequenceDataType(dataType == null ? null : new String(dataType));
    }

    @Override
    public final boolean equals(Object o)
    {
        if (!(o instanceof SequenceDataType))
        {
            return false;
        }

        // instanceof rejects null and other types, and Objects.equals lets two null data types
        // match.
        return Objects.equals(dataType, ((SequenceDataType) o).dataType);
    }

    @Override
    public final int hashCode()
    {
        return Objects.hash(dataType);
    }

    private String dataType;
}
