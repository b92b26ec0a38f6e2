/*
 * Conversion properties builder that, for MySQL columns, also records the column's unsigned flag
 * before the superclass reads the rest of the column.
 */
package com.raldaro.toad.mysql.core;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.type.convertor.properties.ConversionPropertiesBuilder;
import com.raldaro.toad.mysql.model.IMySqlColumn;

public class MySqlConversionPropertiesBuilder extends ConversionPropertiesBuilder {

	public MySqlConversionPropertiesBuilder(IConnector connector) {
		super(connector);
	}

	public ConversionPropertiesBuilder from(ISqlColumn column) {
		// Columns that are not MySQL columns skip the unsigned flag and go straight to the
		// superclass.
		if (column instanceof IMySqlColumn) {
			unsigned(((IMySqlColumn) column).getUnsigned());
		}

		return super.from(column);
	}
}
