/*
 * Converts geometry column values through the shared GeometryConvertor. User text is read as
 * Well-known Text, and a geometry is written as SQL for scripts, as WKB for bind parameters and as
 * WKT for display. Each output method handles null on its own and otherwise runs checkType first,
 * so a non-geometry value fails with IncorrectDataTypeConvertorException before reaching the
 * convertor.
 */
package com.raldaro.toad.mysql.core.type.convertor;

import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.exception.IncorrectDataTypeConvertorException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.util.geometry.GeometryConversionException;
import com.raldaro.toad.util.geometry.GeometryConvertor;
import com.raldaro.toad.util.string.Str;

public class SqlDataTypeValueConvertorSpatial extends DbDataTypeValueConvertor {

	public SqlDataTypeValueConvertorSpatial() {
		canEditValue = true;
	}

	public void checkType(Object value) {
		if (!GeometryConvertor.getInstance().isValidGeometry(value)) {
			// The message reports the class of the rejected value, or "null".
			throw new IncorrectDataTypeConvertorException(value, "GEOMETRY", value == null ? "null" : value.getClass().getName());
		}
	}

	@Override
	public Object convertTextToValue(String value, ConversionProperties model) throws DbDataTypeParseException {
		if (Str.isEmpty(value)) {
			return null;
		}
		try {
			return GeometryConvertor.getInstance().wktToGeom(value);
		} catch (GeometryConversionException e) {
			// A parse error without a message gets a generic WKT hint, so the user always sees
			// some text.
			String message = e.getMessage();
			if (message == null) {
				message = "The text is not compatible with Well-known Text(WKT) format.";
			}
			throw new DbDataTypeParseException(message);
		}
	}

	@Override
	public String convertValueToScript(Object value, ConversionProperties model) {
		if (value == null) {
			return ""; //$NON-NLS-1$
		}
		checkType(value);
		return GeometryConvertor.getInstance().geomToSql(value);
	}

	@Override
	public Object convertValueToBindParameters(Object value, ConversionProperties model) {
		if (value == null) {
			// Null binds as null here, while script and display conversion give an empty string.
			return null;
		}
		checkType(value);
		return GeometryConvertor.getInstance().geomToWkb(value);
	}

	@Override
	public String convertValueToUIText(Object value, ConversionProperties model) {
		if (value == null) {
			return ""; //$NON-NLS-1$
		}
		checkType(value);
		return GeometryConvertor.getInstance().geomToWkt(value);
	}
}
