/*
 * Describes the DATERANGE range type as one shared instance built on RangeType, overriding only
 * the bind marker so parameters are cast to daterange.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;

public class DateRange extends RangeType {

	private static final DbDataType instance = new DateRange("DATERANGE");

	public static DbDataType getInstance() {
		return instance;
	}

	protected DateRange(String dataTypeName) {
		super(dataTypeName);
	}

	@Override
	public String getBindVariableReplacement(final Long length, final Long scale) {
		return "?::daterange";
	}
}
