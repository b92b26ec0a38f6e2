/*
 * Picks the SQL representation for a data type from the extensions it carries, checked in a fixed
 * priority: enum or set value lists first, then a name pattern, then size plus scale, size only,
 * scale only, and finally the bare name. One SizeScaleDataTypeProvider built from the type and its
 * column metadata is handed to whichever size or scale representation is chosen.
 */
package com.raldaro.toad.model.type;

import com.raldaro.toad.model.IDataTypeMetadata;
import com.raldaro.toad.model.type.extension.EnumDataType;
import com.raldaro.toad.model.type.extension.ScaledDataType;
import com.raldaro.toad.model.type.extension.SetDataType;
import com.raldaro.toad.model.type.extension.SizedDataType;
import com.raldaro.toad.model.type.extension.SqlNamePatternDataType;

public class DbDataTypeSqlRepresentationFactory
{
	private final DbDataType dataType;
	private final IDataTypeMetadata dataTypeMetadata;

	public DbDataTypeSqlRepresentationFactory(DbDataType dataType, IDataTypeMetadata dataTypeMetadata)
	{
		this.dataType = dataType;
		this.dataTypeMetadata = dataTypeMetadata;
	}

	public IDbDataTypeSqlRepresentation create()
	{
		IDbDataTypeSqlRepresentation sqlRepresentation = null;
		SizeScaleDataTypeProvider sizeScaleDataTypeProvider = new SizeScaleDataTypeProvider(dataType, dataTypeMetadata);

		// Enum and set types win over every other extension, so e.g. a type with both SetDataType
		// and SizedDataType is rendered as a value list.
		if (dataType.containsExtension(EnumDataType.class) || dataType.containsExtension(SetDataType.class))
		{
			sqlRepresentation = new EnumDataTypeSqlRepresentation(dataType, dataTypeMetadata);
		}
		else if (dataType.containsExtension(SqlNamePatternDataType.class))
		{
			sqlRepresentation = new SqlNamePatternRepresentation(dataType);
		}
		else if (dataType.containsExtension(ScaledDataType.class) && dataType.containsExtension(SizedDataType.class))
		{
			// Checked before the single-extension branches, since a type with both would also
			// match those.
			sqlRepresentation = new ScaledSizedDbDataTypeSqlRepresentation(dataType, dataTypeMetadata, sizeScaleDataTypeProvider);
		}
		else if (dataType.containsExtension(SizedDataType.class))
		{
			sqlRepresentation = new SizedDbDataTypeSqlRepresentation(dataType, dataTypeMetadata, sizeScaleDataTypeProvider);
		}
		else if (dataType.containsExtension(ScaledDataType.class))
		{
			sqlRepresentation = new ScaledDbDataTypeSqlRepresentation(dataType, dataTypeMetadata, sizeScaleDataTypeProvider);
		}
		else
		{
			sqlRepresentation = new DataTypeNameSqlRepresentation(dataType);
		}
		return sqlRepresentation;
	}


}
