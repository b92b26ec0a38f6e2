/*
 * Narrows the MySQL helper base to privilege objects and routes the five-argument getChangeScript
 * to the six-argument form with a null current database name. A subclass that overrides only the
 * six-argument form therefore serves both entry points.
 */
package com.raldaro.toad.generator.create.mysql.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlPrivilege;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

public abstract class AbstractMySqlPrivilegeGeneratorHelper<T extends IMySqlPrivilege> extends AbstractMySqlGeneratorHelper<T> {
	public AbstractMySqlPrivilegeGeneratorHelper(T object) {
		super(object);
	}

	@Override
	public StringBuilder getChangeScript(List<IModelDifference> differences,
			IContainer container, boolean isSource,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> settingsMapSource,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> settingsMapTarget) {
		
		// Null stands for no current database, so any six-argument override must accept a null
		// name when reached through this path.
		return getChangeScript(differences, container, isSource, settingsMapSource, settingsMapTarget, null);
	}

	@Override
	public StringBuilder getChangeScript(List<IModelDifference> differences,
			IContainer container, boolean isSource,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> settingsMapSource,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> settingsMapTarget,
			String currentDBName){
		
		throw new UnsupportedOperationException("not implemented");
	}

	@Override
	public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> settingsMap) {

		throw new UnsupportedOperationException("not implemented");
	}
}
