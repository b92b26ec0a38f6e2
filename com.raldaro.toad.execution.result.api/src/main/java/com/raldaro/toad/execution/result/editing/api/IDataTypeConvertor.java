/*
 * Converts values of one database data type between stored objects, editable text, imported text
 * and bind parameters, compares an old and a new value, and reports the type's display name,
 * precision and allowed type values.
 */
package com.raldaro.toad.execution.result.editing.api;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;

import java.util.List;

public interface IDataTypeConvertor {
	String getEditableText(Object value);
	
	Object convertTextToValue(String value) throws DbDataTypeParseException;
	
	Object convertImportedTextToValue(String value) throws Exception;
	
	Object convertValueToBindParameters(Object value);
	
	String getDataTypeDisplayName();
	
	DbDataType getDataType();
	
	List<String> getTypeValues();
	
	Number getPrecision();
	
	boolean compareValues(Object oldValue, Object value);
}
