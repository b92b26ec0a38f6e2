/*
 * Renders a type carrying both size and scale by filling the {0},{1} pattern with size and scale,
 * each from column metadata or the type's defaults.
 */
package com.raldaro.toad.model.type;

import com.raldaro.toad.model.IDataTypeMetadata;

import java.text.MessageFormat;
import java.util.Objects;

public class ScaledSizedDbDataTypeSqlRepresentation implements IDbDataTypeSqlRepresentation
{
	private final DbDataType dbDataType;
	private final IDataTypeMetadata dataTypeMetadata;
	private final SizeScaleDataTypeProvider sizeScaleDataTypeProvider;

	public ScaledSizedDbDataTypeSqlRepresentation(DbDataType dbDataType, IDataTypeMetadata dataTypeMetadata, SizeScaleDataTypeProvider sizeScaleDataTypeProvider)
	{
		this.dbDataType = Objects.requireNonNull(dbDataType);
		this.dataTypeMetadata = dataTypeMetadata;
		this.sizeScaleDataTypeProvider = sizeScaleDataTypeProvider;
	}

	@Override
	public String getSqlGeneratingName()
	{
		Long size = sizeScaleDataTypeProvider.getSize();
		Long scale = sizeScaleDataTypeProvider.getScale();
		// Converted to String first so MessageFormat applies no number grouping, e.g. 1000 stays
		// 1000, not 1,000.
		String sizeStr = getSizeString(size);
		String scaleStr = getScaleString(scale);
		String sqlNamePattern = dbDataType.getSqlGeneratingNamePattern();

		// Types that must state size and scale always get both, e.g. DECIMAL({0},{1}) with size 10
		// and default scale 2 gives DECIMAL(10,2).
		if (sizeScaleDataTypeProvider.needsSizeOrScaleInDefinition())
		{
			return MessageFormat.format(sqlNamePattern, sizeStr, scaleStr);
		}
		else
		{
			return getNameWithOptionalSizeOrScale(sqlNamePattern, sizeStr, scaleStr);
		}
	}

	private String getNameWithOptionalSizeOrScale(String sqlNamePattern, String sizeStr, String scaleStr)
	{
		boolean sizeSet = dataTypeMetadata.getSize() != null;
		boolean scaleSet = dataTypeMetadata.getScale() != null;

		// Bare name when neither size nor scale is set in the metadata.
		String message = dbDataType.getName();

		//Handle optional size and scale
		if (sizeSet || scaleSet)
		{
			message = MessageFormat.format(sqlNamePattern, sizeStr, scaleStr);
		}
		else if (sizeSet)
		{
			message = MessageFormat.format(sqlNamePattern, sizeStr);
		}
		else if (scaleSet)
		{
			message = MessageFormat.format(sqlNamePattern, scaleStr);
		}

		return message;
	}

	private static String getScaleString(Long scale)
	{
		if (scale != null)
		{
			return scale.toString();
		}
		return null;
	}

	private static String getSizeString(Long size)
	{
		if (size != null)
		{
			return size.toString();
		}
		return null;
	}
}
