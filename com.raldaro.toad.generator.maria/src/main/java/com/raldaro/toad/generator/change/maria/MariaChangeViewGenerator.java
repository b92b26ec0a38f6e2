/*
 * Produces change scripts for MariaDB views by delegating each request unchanged to the MySQL view
 * change generator; the five-argument overload calls the six-argument one with a null database
 * name.
 */
package com.raldaro.toad.generator.change.maria;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.generator.change.mysql.MySqlChangeViewGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * This class is used for getting script of modifying MySQL view.
 */
public class MariaChangeViewGenerator extends MariaChangeGenerator {

	/**
	 * Self reference for accessing.
	 */
	private static MariaChangeViewGenerator instance;

	/**
	 * Instance of MySQL change view generator.
	 */
	private final MySqlChangeViewGenerator wrappedGenerator = MySqlChangeViewGenerator.getInstance();

	/**
	 * Initialization of generator.
	 */
	private MariaChangeViewGenerator() {
	}

	/**
	 * Gets instance of class.
	 * @return instance of class
	 */
	public static MariaChangeViewGenerator getInstance() {
		// Built on the first call and reused thereafter; the wrapped MySQL view generator is
		// obtained once, during that construction.
		if (instance == null) {
			instance = new MariaChangeViewGenerator();
		}
		return instance;
	}

	@Override
	public StringBuilder getChangeScript(final IModelDifference modelDiff, final IObject sourceView,
			final boolean isReverse, final Map<GeneratorSettingsConstants, Object> srcSettings,
			final Map<GeneratorSettingsConstants, Object> tgtSettings, final String currentDBName) {
		// The source view, direction flag, both settings maps and currentDBName go through as
		// received, and the MySQL result is returned.
		return wrappedGenerator.getChangeScript(modelDiff, sourceView, isReverse,
				srcSettings, tgtSettings, currentDBName);
	}

	@Override
	public StringBuilder getChangeScript(IModelDifference modelDiff, IContainedObject sourceObject, boolean isReverse,
			Map<GeneratorSettingsConstants, Object> srcSettings, Map<GeneratorSettingsConstants, Object> tgtSettings) {
		// The null sixth argument resolves to the IObject overload and means no current database
		// context is given.
		return getChangeScript(modelDiff, sourceObject, isReverse, srcSettings, tgtSettings, null);
	}
}
