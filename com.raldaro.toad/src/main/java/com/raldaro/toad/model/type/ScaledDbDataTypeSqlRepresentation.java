/*
 * Renders a type that carries scale but not size: the name pattern from DbDataType is filled with
 * the scale, taken from column metadata or the type's default.
 */
package com.raldaro.toad.model.type;

import com.raldaro.toad.model.IDataTypeMetadata;

import java.text.MessageFormat;
import java.util.Objects;

public class ScaledDbDataTypeSqlRepresentation implements IDbDataTypeSqlRepresentation
{
	private final DbDataType dbDataType;
	private final IDataTypeMetadata dataTypeMetadata;
	private final SizeScaleDataTypeProvider sizeScaleDataTypeProvider;

	public ScaledDbDataTypeSqlRepresentation(DbDataType dbDataType, IDataTypeMetadata dataTypeMetadata, SizeScaleDataTypeProvider sizeScaleDataTypeProvider)
	{
		this.dbDataType = Objects.requireNonNull(dbDataType);
		this.dataTypeMetadata = dataTypeMetadata;
		this.sizeScaleDataTypeProvider = sizeScaleDataTypeProvider;
	}

	@Override
	public String getSqlGeneratingName()
	{
		Long scale = sizeScaleDataTypeProvider.getScale();
		// Converted to String first so MessageFormat applies no number grouping, e.g. 1000 stays
		// 1000 rather than 1,000.
		String scaleStr = getScaleString(scale);
		String sqlNamePattern = dbDataType.getSqlGeneratingNamePattern();
		// When the type must state its scale the pattern is always filled, e.g. pattern N({0})
		// with default scale 2 gives N(2).
		if (sizeScaleDataTypeProvider.needsSizeOrScaleInDefinition())
		{
			return MessageFormat.format(sqlNamePattern, scaleStr);
		}
		else
		{
			return getNameWithOptionalSizeOrScale(sqlNamePattern, scaleStr);
		}
	}

	private String getNameWithOptionalSizeOrScale(String sqlNamePattern, String scaleStr)
	{
		// Otherwise scale appears only if the metadata sets it; a default scale alone leaves the
		// bare name.
		boolean scaleSet = dataTypeMetadata.getScale() != null;

		//Handle optional scale
		if (scaleSet)
		{
			return MessageFormat.format(sqlNamePattern, scaleStr);
		}

		return dbDataType.getName();
	}

	private static String getScaleString(Long scale)
	{
		if (scale != null)
		{
			return scale.toString();
		}
		return null;
	}
}
