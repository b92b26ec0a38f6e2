/*
 * Describes the INT4RANGE range type as one shared instance on RangeType, changing only the bind
 * marker so parameters are cast to INT4RANGE.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;

public class Int4Range extends RangeType { 
	
	private static final DbDataType instance = new Int4Range ("INT4RANGE");
	
	/**
     * Final, immutable instance.
     *
     * @return
     *     The instance.
     */
    public static DbDataType getInstance () {
        return instance;
    }

	/**
	 * Public, unlike the constructors of most sibling types, so other code can build instances
	 * besides the shared one.
	 */
	public Int4Range(String dataTypeName) {
		super(dataTypeName);		
	}
	
	@Override
	public String getBindVariableReplacement(final Long length, final Long scale) {
		return "?::INT4RANGE";
	}
}
