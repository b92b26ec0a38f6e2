package com.raldaro.toad.ui.jobs;

import com.raldaro.toad.ui.converter.ConversionTargetType;
import com.raldaro.toad.ui.converter.IConverterProperty;

/**
 * Data Converter jobs are designed to run as background for the time 
 * consuming operations such as Import Tables or Export Data.
 *
 */
public interface IDataConverterJob {
	
	/**
	 * Exposes the target type, the shared converter settings and a text preview of the output.
	 */
	public ConversionTargetType getExportType();
	public IConverterProperty getConverterProperty();
	public String getPreview();
}
