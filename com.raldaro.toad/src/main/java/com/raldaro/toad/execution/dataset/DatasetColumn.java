package com.raldaro.toad.execution.dataset;

import com.raldaro.toad.model.IDataTypeMetadata;

/**
 * Column of the IDataset
 */
public class DatasetColumn extends AbstractDatasetColumn {
	public final int dataType;
	/**
	 * Starts equal to dataType and may be overridden later via setInnerDataType, while dataType
	 * stays fixed.
	 */
	public int innerDataType;
	public final String dataTypeName;
	private String jdbcTypeClassName;
	private final IDataTypeMetadata dataTypeMetadata;

	public DatasetColumn(final String name, final int dataType, final IDataTypeMetadata dataTypeMetadata, final boolean nullable, final String dataTypeName) {
		super(name, nullable);
		this.dataType = dataType;
		this.dataTypeMetadata = dataTypeMetadata;
		this.dataTypeName = dataTypeName;
		this.innerDataType = dataType;
		
	}
	
	public void setInnerDataType(int innerDataType)
	{
		this.innerDataType = innerDataType;
	}

	public IDataTypeMetadata getDataTypeMetadata() {
		return dataTypeMetadata;
	}

	/**
	 * @return Returns the type of the data.
	 */
	public int getDataType() {
		return dataType;
	}
	
	public int getInnerDataType()
	{
		return innerDataType;
	}

	/**
	 * @return Returns the typeName of the column.
	 */
	public String getDataTypeName() {
		return dataTypeName;
	}

	/**
	 * @return the jdbcTypeClassName
	 */
	public String getJdbcTypeClassName() {
		return jdbcTypeClassName;
	}

	/**
	 * @param jdbcTypeClassName
	 *            the jdbcTypeClassName to set
	 */
	public void setJdbcTypeClassName(final String jdbcTypeClassName) {
		this.jdbcTypeClassName = jdbcTypeClassName;
	}
}
