/*
 * Produces change scripts for MariaDB triggers by forwarding each request to the MySQL trigger
 * change generator; the five-argument overload supplies a null database name and calls the
 * six-argument overload, which does the forwarding.
 */
package com.raldaro.toad.generator.change.maria;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.generator.change.mysql.MySqlChangeTriggerGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * This class is used for getting script of modifying MySQL trigger.
 */
public class MariaChangeTriggerGenerator extends MariaChangeGenerator {

	/**
	 * Self reference for accessing.
	 */
	private static MariaChangeTriggerGenerator instance;

	/**
	 * Instance of MySQL change trigger generator.
	 */
	private final MySqlChangeTriggerGenerator wrappedGenerator =
																MySqlChangeTriggerGenerator.getInstance();

	/**
	 * Initialization of generator.
	 */
	private MariaChangeTriggerGenerator() {
	}

	/**
	 * Gets instance of class.
	 * @return instance of class
	 */
	public static MariaChangeTriggerGenerator getInstance() {
		// One instance is created on the first call and returned on every later one; its wrapped
		// MySQL generator is fetched during that creation.
		if (instance == null) {
			instance = new MariaChangeTriggerGenerator();
		}
		return instance;
	}

	@Override
	public StringBuilder getChangeScript(final IModelDifference modelDiff, final IObject sourceObject,
			final boolean isForward, final Map<GeneratorSettingsConstants, Object> srcSettings,
			final Map<GeneratorSettingsConstants, Object> tgtSettings, final String currentDBName) {

		// Arguments reach the MySQL generator unchanged, so trigger scripts for MariaDB match the
		// MySQL ones.
		return wrappedGenerator.getChangeScript(modelDiff, sourceObject, isForward, srcSettings, tgtSettings, currentDBName);
	}

	@Override
	public StringBuilder getChangeScript(IModelDifference modelDiff, IContainedObject sourceObject, boolean isForward,
			Map<GeneratorSettingsConstants, Object> srcSettings, Map<GeneratorSettingsConstants, Object> tgtSettings) {
		// Adding null as the last argument routes this call to the six-argument overload with no
		// current database context.
		return getChangeScript(modelDiff, sourceObject, isForward, srcSettings, tgtSettings, null);
	}
}
