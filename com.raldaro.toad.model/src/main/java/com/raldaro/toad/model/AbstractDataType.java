/*
 * Immutable base for data types: the constructor values are returned unchanged, the display name
 * is the type name, and ordering is supported unless a subclass overrides it.
 */
package com.raldaro.toad.model;

import java.util.Collection;

public abstract class AbstractDataType implements IDataType
{
	private final String type;
	private final Long size;
	private final Long scale;
	private final String unit;

	/**
	 * Arguments come in the order scale, size, unit, type, which differs from the field order.
	 */
	public AbstractDataType(Long scale, Long size, String unit, String type)
	{
		this.scale = scale;
		this.size = size;
		this.type = type;
		this.unit = unit;
	}
	
	@Override
	public String getType()
	{
		return type;
	}

	@Override
	public Long getScale()
	{
		return scale;
	}

	@Override
	public Long getSize()
	{
		return size;
	}
	
	@Override
	public String getUnit()
	{
		return unit;
	}

	@Override
	public String getDisplayName()
	{
		return getType();
	}
	
	@Override
	public boolean supportsOrdering()
	{
		return true;
	}

	/**
	 * Returns null rather than an empty collection, so callers must check for null.
	 */
	@Override
	public Collection<String> getValues()
	{
		return null;
	}

}
