/*
 * Renders a size-only type by filling the pattern's {0} with the size from column metadata or the
 * type's default size.
 */
package com.raldaro.toad.model.type;

import com.raldaro.toad.model.IDataTypeMetadata;

import java.text.MessageFormat;
import java.util.Objects;

public class SizedDbDataTypeSqlRepresentation implements IDbDataTypeSqlRepresentation
{
	private final DbDataType dbDataType;
	private final IDataTypeMetadata dataTypeMetadata;
	private final SizeScaleDataTypeProvider sizeScaleDataTypeProvider;

	public SizedDbDataTypeSqlRepresentation(DbDataType dbDataType, IDataTypeMetadata dataTypeMetadata, SizeScaleDataTypeProvider sizeScaleDataTypeProvider)
	{
		this.dbDataType = Objects.requireNonNull(dbDataType);
		this.dataTypeMetadata = dataTypeMetadata;
		this.sizeScaleDataTypeProvider = sizeScaleDataTypeProvider;
	}

	@Override
	public String getSqlGeneratingName()
	{
		Long size = sizeScaleDataTypeProvider.getSize();
		// Converted to String first so MessageFormat applies no number grouping, e.g. 4000 stays
		// 4000.
		String sizeStr = getSizeString(size);
		String sqlNamePattern = dbDataType.getSqlGeneratingNamePattern();

		if (sizeScaleDataTypeProvider.needsSizeOrScaleInDefinition())
		{
			// Required sizes are always printed, e.g. VARCHAR({0}) with default size 255 gives
			// VARCHAR(255).
			return MessageFormat.format(sqlNamePattern, sizeStr);
		}
		else
		{
			return getNameWithOptionalSizeOrScale(sqlNamePattern, sizeStr);
		}
	}

	private String getNameWithOptionalSizeOrScale(String sqlNamePattern, String sizeStr)
	{
		// Optional size is printed only when the metadata sets it; a default alone leaves the bare
		// name, e.g. VARCHAR.
		boolean sizeSet = dataTypeMetadata.getSize() != null;

		//Handle optional size
		if (sizeSet)
		{
			return MessageFormat.format(sqlNamePattern, sizeStr);
		}

		return dbDataType.getName();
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
