/*
 * Produces ALTER TABLE ... DROP COLUMN statements for the contained-object overload. When the
 * settings ask for parent names, the table is qualified with the column's container name. CASCADE
 * is appended when requested.
 */
package com.raldaro.toad.generator.drop;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.postgre.core.PgTextHelper;

import java.util.Map;

public class PostgreDropColumnGenerator extends PostgreDropGenerator {
	/**
	 * The instance is created when LazyHolder is first initialised on the first getInstance call,
	 * and the JVM runs that initialisation once.
	 */
	private static class LazyHolder {
		private static final PostgreDropColumnGenerator INSTANCE = new PostgreDropColumnGenerator();
	}

	public static PostgreDropColumnGenerator getInstance(){
		return LazyHolder.INSTANCE;
	}

	private PostgreDropColumnGenerator(){

	}

	@Override
	public StringBuilder getDropScript(IContainedObject dbo, Map<GeneratorSettingsConstants, Object> settings) {
		// settings.get is used, so a missing key or a non-Boolean value counts as false.
		boolean hasParentName = Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME));
		StringBuilder resultBuilder = new StringBuilder();

		String tableName = hasParentName ? getTableNameWithParent((IPostgreColumn) dbo) : getTableName((IPostgreColumn) dbo);

		resultBuilder.append(
			new StringBuilder()
				.append("ALTER TABLE").append(" ")
				.append(tableName).append(" ")
				.append("DROP COLUMN").append(" ")
				.append(PgTextHelper.getInstance().makeScriptName(dbo.getName()))
				.toString()
		);
		if(Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_CASCADE_DROP))){
			resultBuilder.append(" CASCADE");
		}

		resultBuilder.append(";");
		return resultBuilder;
	}

	private String getTableName(IPostgreColumn dbo) {
		return PgTextHelper.getInstance().makeScriptName(dbo.getTableName());
	}

	private String getTableNameWithParent(IPostgreColumn dbo){
		return String.format("%s.%s", PgTextHelper.getInstance().makeScriptName(dbo.getContainer().getName()), PgTextHelper.getInstance().makeScriptName(dbo.getTableName()));
	}

	@Override
	protected Object getTypeName() {
		return "COLUMN";
	}
}
