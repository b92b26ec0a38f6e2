/*
 * Renders an enum or set type as its upper-cased name followed by its quoted, comma-separated
 * values from the column metadata.
 */
package com.raldaro.toad.model.type;

import com.raldaro.toad.model.IDataTypeMetadata;
import com.raldaro.toad.util.string.Str;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.stream.Collectors;

public class EnumDataTypeSqlRepresentation implements IDbDataTypeSqlRepresentation
{
	private final DbDataType dbDataType;
	private final IDataTypeMetadata dataTypeMetadata;

	public EnumDataTypeSqlRepresentation(DbDataType dbDataType, IDataTypeMetadata dataTypeMetadata)
	{
		this.dbDataType = dbDataType;
		this.dataTypeMetadata = dataTypeMetadata;
	}

	@Override
	public String getSqlGeneratingName()
	{
		Collection<String> vals = dataTypeMetadata.getValues();
		if (vals != null && !vals.isEmpty())
		{
			// Duplicates are dropped, and the values keep their original order.
			HashSet<String> values = new LinkedHashSet<>(vals);
			String valuesAsString = values.stream()
				.map(v -> new StringBuilder("'").append(Str.trimRight(v)).append("'").toString())
				.collect(Collectors.joining(", "));
			// Upper-casing uses the default locale, so the name's case mapping follows the running
			// system.
			return dbDataType.getName().toUpperCase(Locale.getDefault()) + "(" + valuesAsString + ")";
		}
		// Null or empty values still yield a complete list holding one empty literal, e.g.
		// ENUM('').
		return dbDataType.getName().toUpperCase(Locale.getDefault()) + "('')";
	}
}
