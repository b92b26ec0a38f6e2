/*
 * Builds an IDataTypeConvertor from whichever description of a type the caller holds: a column, a
 * bare DbDataType, a type with a dataset column and metadata, or a type with conversion
 * properties.
 */
package com.raldaro.toad.execution.result.editing.api;

import com.raldaro.toad.execution.dataset.DatasetColumn;
import com.raldaro.toad.model.IDataTypeMetadata;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;

public interface IDataTypeConvertorFactory {
	IDataTypeConvertor createConvertor(ISqlColumn column);
	
	IDataTypeConvertor createConvertor(DbDataType dbDataType);

	IDataTypeConvertor createConvertor(DbDataType dutnDataType, DatasetColumn datasetColumn, IDataTypeMetadata dataTypeMetadata);

	/**
	 * Returns the data type to use for row identification values.
	 */
	DbDataType getRowIdentificationDbDataType();

	IDataTypeConvertor createConvertor(DbDataType realType, ConversionProperties conversionProperties);
}
