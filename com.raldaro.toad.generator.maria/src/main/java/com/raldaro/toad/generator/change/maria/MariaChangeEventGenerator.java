/*
 * Produces change scripts for MariaDB events by handing every request unchanged to the MySQL event
 * change generator, so the output is the MySQL one; the five-argument overload forwards to the
 * six-argument one with no database name.
 */
package com.raldaro.toad.generator.change.maria;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.generator.change.mysql.MySqlChangeEventGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * This class is used for getting script of modifying MySQL event.
 */
public class MariaChangeEventGenerator extends MariaChangeGenerator {

	/**
	 * Self reference for accessing.
	 */
	private static MariaChangeEventGenerator instance;

	/**
	 * Instance of MySQL change event generator.
	 */
	private final MySqlChangeEventGenerator wrappedGenerator = MySqlChangeEventGenerator.getInstance();

	/**
	 * Initialization of generator.
	 */
	private MariaChangeEventGenerator() {
	}

	/**
	 * Gets instance of class.
	 * @return instance of class
	 */
	public static MariaChangeEventGenerator getInstance() {
		// Created on the first call and reused afterwards; the wrapped MySQL generator is fetched
		// once, when this instance is built.
		if (instance == null) {
			instance = new MariaChangeEventGenerator();
		}
		return instance;
	}

	@Override
	public StringBuilder getChangeScript(final IModelDifference modelDiff, final IObject sourceEvent,
			final boolean isReverse, final Map<GeneratorSettingsConstants, Object> srcSettings,
			final Map<GeneratorSettingsConstants, Object> tgtSettings, final String currentDBName) {

		// All six arguments, including the direction flag and currentDBName, pass through exactly
		// as received.
		return wrappedGenerator.getChangeScript(modelDiff, sourceEvent, isReverse,
				srcSettings, tgtSettings, currentDBName);
	}

	@Override
	public StringBuilder getChangeScript(IModelDifference modelDiff, IContainedObject sourceObject, boolean isReverse,
			Map<GeneratorSettingsConstants, Object> srcSettings, Map<GeneratorSettingsConstants, Object> tgtSettings) {
		// The extra null argument makes this call resolve to the six-argument overload, meaning no
		// current database context is given.
		return getChangeScript(modelDiff, sourceObject, isReverse, srcSettings, tgtSettings, null);
	}
}
