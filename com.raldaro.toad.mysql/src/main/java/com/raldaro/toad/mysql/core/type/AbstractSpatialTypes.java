/*
 * Base for spatial data types: sets the SQL type code, marks them orderable and geometric, turns
 * off default values and converts values with the spatial convertor.
 */
package com.raldaro.toad.mysql.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.GeometryDataType;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.mysql.core.type.convertor.SqlDataTypeValueConvertorSpatial;

public abstract class AbstractSpatialTypes extends DbDataType {
	public AbstractSpatialTypes(final String theName) {
		super(theName);

		// -2 is java.sql.Types.BINARY, the same code the Binary type uses.
		javaSqlTypesCode = -2;
		addExtension(new OrderingDataType());
		addExtension(new GeometryDataType());
	}

	/**
	 * Final, so no spatial subclass can declare a default value.
	 */
	public final boolean hasDefaultValue() {
		return false;
	}

	@Override
	protected DbDataTypeValueConvertor createValueConvertor() {
		return new SqlDataTypeValueConvertorSpatial();
	}
}
