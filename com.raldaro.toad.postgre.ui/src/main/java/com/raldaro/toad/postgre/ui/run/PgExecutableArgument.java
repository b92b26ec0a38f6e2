/*
 * Adapts a stored-routine argument for the Postgres run support. The first constructor derives a
 * display name, a mode name and a resolved DbDataType from a RoutineArgument, then hands them to
 * ExecutableArgument. The second constructor passes raw values to a base constructor that takes no
 * resolved type. Arguments typed as the "array" pseudo-type get their own dataset column. The
 * resolved type supplies the type name shown and tells whether the argument yields a cursor result
 * set.
 */
package com.raldaro.toad.postgre.ui.run;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.dataset.DatasetColumn;
import com.raldaro.toad.model.IDataTypeMetadata;
import com.raldaro.toad.model.IDefaultValue;
import com.raldaro.toad.model.RoutineArgument;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.postgre.core.PgDataTypeHelper;
import com.raldaro.toad.postgre.core.type.pseudo.Cursor;
import com.raldaro.toad.ui.run.AbstractExecutableObject;
import com.raldaro.toad.ui.run.ExecutableArgument;
import com.raldaro.toad.util.string.Str;

public class PgExecutableArgument extends ExecutableArgument {
	
	public PgExecutableArgument(RoutineArgument arg,
			AbstractExecutableObject executable,long oid) {
		super(getName(arg), arg.getDataType(), 
				arg.getPosition(), arg.getMode().name(), arg.getOverload(), 
				arg.getDataTypeMedatada(), arg.getDefaultValue(), executable,getDataType(arg.getDataType(), executable.getConnector()));
	}
	
	private static String getName(RoutineArgument arg) {
		// Position 0 marks the routine's return value, which has no argument name of its own, so a
		// fixed label is used instead.
		return ((arg.getPosition() == 0) ? "[return parameter]" : arg.getName());
	}
	
	private static DbDataType getDataType(String dataTypeName,
			IConnector connector) {
		if (!Str.isEmpty(dataTypeName)) {
			// Only names ending in "[]" take this path. For example "VARIADIC integer[]" loses
			// "[]" to give "VARIADIC integer", is lowercased to "variadic integer", loses
			// "variadic" to give " integer", has its leading spaces stripped to give "integer",
			// and is looked up as "_integer". Only leading spaces are stripped.
			if (dataTypeName.endsWith("[]")) {
				// array types are looked up by their internal "_" prefixed name
				return ((PgDataTypeHelper) connector.getDataTypeHelper())
						.getType_IncludingTableTypes("_"
								+ dataTypeName.replace("[]", "").toLowerCase()
										.replace("variadic", "")
										.replaceFirst("^ +", ""),
								connector);
			}
		}
		// Non-array names, and empty ones, are looked up exactly as given, with no case change.
		return ((PgDataTypeHelper) connector.getDataTypeHelper())
				.getType_IncludingTableTypes(dataTypeName, connector);
	}
	
	
	public PgExecutableArgument(final String name,final String dataType,final int position,
			final String inOut,final String overload,final IDataTypeMetadata dataTypeMetadata,
			final IDefaultValue defaultvalue,final AbstractExecutableObject parent) {
		super(name, dataType, position, inOut, overload, dataTypeMetadata, defaultvalue, parent);
	}
	
	@Override
	protected DatasetColumn addDatasetColumnToConvertor() {
		// The name is compared case-insensitively, so "ARRAY" also matches; such a column is built
		// directly from processDataType() and keeps the raw type name, bypassing the base
		// conversion.
		if (dataTypeName.toLowerCase().equals("array")) {
			return new DatasetColumn(name, processDataType(), this.getDataTypeMetadata(), false, dataTypeName);
		}
		return super.addDatasetColumnToConvertor();
	}

	public String getDataTypeString() {
		return dbDataType.getName();
	}

	public boolean isResultSet() {
		// True only when the resolved type is the Cursor pseudo-type.
		return dbDataType instanceof Cursor;
	}
}
