/*
 * Resolves the size and scale to print for a column's type: a value set in the column metadata
 * wins, otherwise the type's sized or scaled extension supplies a default, otherwise null. It also
 * decides whether the type's definition must carry these numbers.
 */
package com.raldaro.toad.model.type;

import com.raldaro.toad.model.IDataTypeMetadata;
import com.raldaro.toad.model.type.extension.DefinableWithoutSizeOrScale;
import com.raldaro.toad.model.type.extension.ScaledDataType;
import com.raldaro.toad.model.type.extension.SizedDataType;

class SizeScaleDataTypeProvider
{
	private final DbDataType dataType;
	private final IDataTypeMetadata dataTypeMetadata;

	SizeScaleDataTypeProvider(DbDataType dataType, IDataTypeMetadata dataTypeMetadata)
	{
		this.dataType = dataType;
		this.dataTypeMetadata = dataTypeMetadata;
	}

	boolean needsSizeOrScaleInDefinition()
	{
		// This extension takes precedence over the check below, letting representations omit unset
		// values.
		if (dataType.containsExtension(DefinableWithoutSizeOrScale.class))
		{
			return false;
		}
		if (dataType.containsExtension(SizedDataType.class) || dataType.containsExtension(ScaledDataType.class))
		{
			return true;
		}
		return false;
	}

	Long getScale()
	{
		// Explicit metadata is used even if the type has no ScaledDataType extension.
		if (dataTypeMetadata.getScale() != null)
		{
			return dataTypeMetadata.getScale();
		}
		else if (dataType.containsExtension(ScaledDataType.class))
		{
			ScaledDataType scaledDataType = dataType.getExtension(ScaledDataType.class);
			return scaledDataType.getDefaultScale();
		}

		return null;
	}

	Long getSize()
	{
		if (dataTypeMetadata.getSize() != null)
		{
			return dataTypeMetadata.getSize();
		}
		if (dataType.containsExtension(SizedDataType.class))
		{
			SizedDataType sizedDataType = dataType.getExtension(SizedDataType.class);
			return sizedDataType.getDefaultSize();
		}

		return null;
	}
}
