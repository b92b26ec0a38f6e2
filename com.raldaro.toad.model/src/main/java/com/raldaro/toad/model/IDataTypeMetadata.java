/*
 * Describes the size, scale, unit and allowed values of a data type.
 */
package com.raldaro.toad.model;

import java.util.Collection;
import java.util.Collections;

public interface IDataTypeMetadata
{
	Long getScale();
	Collection<String> getValues();
	Long getSize();
	String getUnit();
	
	/**
	 * Fallback metadata with null unit, size and scale, but an empty rather than null values
	 * collection.
	 */
	IDataTypeMetadata DEFAULT = new IDataTypeMetadata()
	{
		
		@Override
		public String getUnit()
		{
			return null;
		}
		
		@Override
		public Long getSize()
		{
			return null;
		}
		
		@Override
		public Long getScale()
		{
			return null;
		}
		
		@Override
		public Collection<String> getValues()
		{
			return Collections.emptyList();
		}
	};
}
