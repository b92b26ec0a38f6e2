/*
 * Decides whether any column in a collection has a data type that is barred from row
 * identification: XML arrays, JSON arrays, and time with or without time zone. Each matching
 * column is logged at debug level with its parent name, its name and its type name, which leaves a
 * trace of why an identificator was turned down.
 */
package com.raldaro.toad.execution.result.postgre.statementanalysis.rowidentificator;

import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.IDbDataType;
import com.raldaro.toad.postgre.core.type.TimeWithTimeZone;
import com.raldaro.toad.postgre.core.type.TimeWithoutTimeZone;
import com.raldaro.toad.postgre.core.type.array.JsonArray;
import com.raldaro.toad.postgre.core.type.array.XmlArray;

import java.util.Collection;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class RowIdentificationUnsupportedTypesResolver {
	/**
	 * Checks if a collection of {@link ISqlColumn}s has at least one
	 * whose data types is unsupported for row identification.
	 */
	public boolean containsUnsuportedType(final Collection<? extends ISqlColumn> collection) {
		// Every column is tested and collected rather than stopping at the first match, so each
		// unsupported column gets its own debug message. An empty collection yields false.
		return !collection.stream().filter(column -> isOfUnsupportedType(column)).collect(Collectors.toList()).isEmpty();
	}

	private boolean isOfUnsupportedType(final ISqlColumn sqlColumn) {
		DbDataType dataType = sqlColumn.getDbDataType();
		final boolean unsupported = isXmlArray(dataType) || isJsonArray(dataType) || isTime(dataType);
		if (unsupported) {
			String message = createUnssuportedTypeMesage(sqlColumn);
			Logger.getLogger(getClass()).debug(message);
		}
		return unsupported;
	}

	private String createUnssuportedTypeMesage(ISqlColumn sqlColumn) {
		IDbDataType dataType = sqlColumn.getDbDataType();
		return String.format("Column %s.%s is of unsupported type %s.",
				sqlColumn.getParentName(),
				sqlColumn.getName(), dataType.getName());
	}

	private boolean isTime(DbDataType dataType) {
		if (dataType instanceof TimeWithoutTimeZone || dataType instanceof TimeWithTimeZone) {
			return true;
		}
		return false;
	}

	private boolean isXmlArray(DbDataType dataType) {
		return dataType instanceof XmlArray;
	}

	private boolean isJsonArray(DbDataType dataType) {
		return dataType instanceof JsonArray;
	}

}
