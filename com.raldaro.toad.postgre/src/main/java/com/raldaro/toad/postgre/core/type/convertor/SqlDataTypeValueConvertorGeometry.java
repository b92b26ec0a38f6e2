package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.util.exception.ReflectionException;

/**
 * Base of the geometric type convertors (point, line, lseg, box, path, polygon, circle), whose
 * values are objects of the driver's geometric classes. Values are not editable unless a
 * convertor allows it.
 */
public abstract class SqlDataTypeValueConvertorGeometry extends PgSqlDataTypeValueConvertor {

	protected SqlDataTypeValueConvertorGeometry() {
		// Set here, before any subclass constructor body runs, so a subclass can turn editing back
		// on in its own constructor.
		this.canEditValue = false;
	}

	/**
	 * The message of the driver's failure to parse the text (the cause), else of the reflective
	 * call itself.
	 */
	protected String getErrorMessage(ReflectionException e) {
		return e.getCause() != null ? e.getCause().getMessage() : e.getMessage();
	}
}
