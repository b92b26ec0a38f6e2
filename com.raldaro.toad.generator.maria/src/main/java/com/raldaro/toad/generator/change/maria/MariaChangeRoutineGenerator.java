/*
 * Produces change scripts for MariaDB routines by passing each request to the MySQL routine change
 * generator and returning its result as is; the overload taking a contained object reuses the
 * six-argument one with a null database name.
 */
package com.raldaro.toad.generator.change.maria;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.generator.change.mysql.MySqlChangeRoutineGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * This class is used for getting script of modifying MySQL routine.
 */
public class MariaChangeRoutineGenerator extends MariaChangeGenerator {

	/**
	 * Self reference for accessing.
	 */
	private static MariaChangeRoutineGenerator instance;

	/**
	 * Instance of MySQL change routine generator.
	 */
	private final MySqlChangeRoutineGenerator wrappedGenerator = MySqlChangeRoutineGenerator.getInstance();

	/**
	 * Initialization of generator.
	 */
	private MariaChangeRoutineGenerator() {
	}

	/**
	 * Gets instance of class.
	 * @return instance of class
	 */
	public static MariaChangeRoutineGenerator getInstance() {
		// The first call builds the instance and later calls return that same one; building it
		// also fetches the MySQL routine generator it wraps.
		if (instance == null) {
			instance = new MariaChangeRoutineGenerator();
		}
		return instance;
	} 
	
	@Override
	public StringBuilder getChangeScript(final IModelDifference modelDiff, final IObject sourceObject,
			final boolean isForward, final Map<GeneratorSettingsConstants, Object> srcSettings,
			final Map<GeneratorSettingsConstants, Object> tgtSettings, final String currentDBName) {

		// No MariaDB-specific handling happens here; the MySQL generator decides the whole script
		// from these arguments.
		return wrappedGenerator.getChangeScript(modelDiff, sourceObject, isForward,
				srcSettings, tgtSettings, currentDBName);
	}

	@Override
	public StringBuilder getChangeScript(IModelDifference modelDiff, IContainedObject sourceObject, boolean isForward,
			Map<GeneratorSettingsConstants, Object> srcSettings, Map<GeneratorSettingsConstants, Object> tgtSettings) {
		// Passing null as the sixth argument selects the IObject overload and leaves the current
		// database unset.
		return getChangeScript(modelDiff, sourceObject, isForward, srcSettings, tgtSettings, null);
	}
}
