/*
 * Produces change scripts for MariaDB tables by delegating to the MySQL table change generator;
 * the five-argument overload adds a null database name and calls the six-argument one, which holds
 * the only real call.
 */
package com.raldaro.toad.generator.change.maria;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.generator.change.mysql.MySqlChangeTableGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * This class gives change script for MySQL tables.
 * 
 */
public class MariaChangeTableGenerator extends MariaChangeGenerator {
	/**
	 * Self instance for accessing.
	 */
	private static MariaChangeTableGenerator instance;

	/**
	 * MySQL change table generator.
	 */
	private final MySqlChangeTableGenerator wrappedGenerator = MySqlChangeTableGenerator.getInstance();

	/**
	 * Initialization of generator.
	 */
	private MariaChangeTableGenerator() {
	}

	/**
	 * Gets instance of class.
	 * @return instance of class
	 */
	public static MariaChangeTableGenerator getInstance() {
		// Lazily created on first use and reused after that, together with the MySQL table
		// generator captured in its field.
		if (instance == null) {
			instance = new MariaChangeTableGenerator();
		}
		return instance;
	}

	@Override
	public StringBuilder getChangeScript(IModelDifference modelDiff, IContainedObject sourceObject, boolean isForward,
			Map<GeneratorSettingsConstants, Object> srcSettings, Map<GeneratorSettingsConstants, Object> tgtSettings) {
		// The trailing null picks the six-argument overload, so tables in this path get no current
		// database context.
		return getChangeScript(modelDiff, sourceObject, isForward, srcSettings, tgtSettings, null);
	}

	@Override
	public StringBuilder getChangeScript(IModelDifference modelDiff, IObject sourceObject, boolean isForward,
			Map<GeneratorSettingsConstants, Object> srcSettings, Map<GeneratorSettingsConstants, Object> tgtSettings,
			String currentDBName) {
		// Every argument goes to the MySQL generator untouched, and its builder is returned
		// directly.
		return wrappedGenerator.getChangeScript(modelDiff, sourceObject, isForward, srcSettings, tgtSettings,
				currentDBName);
	}
}
