/*
 * Produces ALTER TABLE ... DROP CONSTRAINT statements for the contained-object overload. The table
 * name is optionally qualified with the constraint's container, and CASCADE is optionally added.
 * One shared instance is created lazily.
 */
package com.raldaro.toad.generator.drop;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.postgre.core.PgTextHelper;

import java.util.Map;

public class PostgreDropConstraintGenerator extends PostgreDropGenerator {

	private static PostgreDropConstraintGenerator instance = null;

	public static PostgreDropConstraintGenerator getInstance(){
		if(instance == null){
			instance = new PostgreDropConstraintGenerator();
		}
		return instance;
	}

	private PostgreDropConstraintGenerator(){

	}

	@Override
	public StringBuilder getDropScript(IContainedObject dbo, Map<GeneratorSettingsConstants, Object> settings) {
		// A missing key or a non-Boolean value counts as false, because the check is
		// Boolean.TRUE.equals on settings.get.
		boolean hasParentName = Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME));
		StringBuilder resultBuilder = new StringBuilder();

		String tableName = hasParentName ? getTableNameWithParent((IPostgreConstraint) dbo) : getTableName((IPostgreConstraint) dbo);

		resultBuilder.append(
				new StringBuilder()
						.append("ALTER TABLE").append(" ")
						.append(tableName).append(" ")
						.append("DROP CONSTRAINT").append(" ")
						.append(PgTextHelper.getInstance().makeScriptName(dbo.getName()))
						.toString()
		);
		if(Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_CASCADE_DROP))){
			resultBuilder.append(" CASCADE");
		}

		resultBuilder.append(";");
		return resultBuilder;
	}

	private String getTableName(IPostgreConstraint dbo) {
		return PgTextHelper.getInstance().makeScriptName(dbo.getTableName());
	}

	private String getTableNameWithParent(IPostgreConstraint dbo){
		return String.format("%s.%s", PgTextHelper.getInstance().makeScriptName(dbo.getContainer().getName()), PgTextHelper.getInstance().makeScriptName(dbo.getTableName()));
	}

	@Override
	protected Object getTypeName() {
		return "CONSTRAINT";
	}
}
