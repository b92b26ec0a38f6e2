/*
 * Describes the PostgreSQL NUMRANGE type as one shared RangeType object. It adds only its name and
 * a placeholder that casts the bound value to NUMRANGE.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;

/**
 * Numeric range. Range of numeric values.
 */
public class NumRange extends RangeType
{
    private static final DbDataType instance = new NumRange( "NUMRANGE" );

    public static DbDataType getInstance()
    {
        return instance;
    }

    public NumRange( String dbTypeName )
    {
        super( dbTypeName );
    }

    @Override
    public String getBindVariableReplacement( Long size, Long scale )
    {
        return "?::NUMRANGE";
    }
}
