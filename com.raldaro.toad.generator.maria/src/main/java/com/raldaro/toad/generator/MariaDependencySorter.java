/*
 * Registers the database object types the MariaDB dependency sorter supports, each mapped to an
 * integer from 0 for tables up to 6 for events, through the initSupportedDboTypes hook;
 * getInstance hands out one shared sorter.
 */
package com.raldaro.toad.generator;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.generator.helper.DependencySorter;

import java.util.Map;

public class MariaDependencySorter extends DependencySorter {

	/**
	 * Volatile so a thread reading it outside the lock sees a fully constructed sorter.
	 */
	private static volatile MariaDependencySorter instance;

	private MariaDependencySorter() {
	}

	/**
	 * This method returns instance of this singleton class.
	 * 
	 * @return Instance of MariaDependencySorter class.
	 */
	public static MariaDependencySorter getInstance() {
		if (instance == null) {
			synchronized (MariaDependencySorter.class) {
				// Checked again under the lock so two threads that both saw null do not each
				// create a sorter.
				if (instance == null) {
					instance = new MariaDependencySorter();
				}
			}
		}
		return instance;
	}

	@Override
	protected void initSupportedDboTypes(final Map<DatabaseObjectType, Integer> supportedDboTypesMap) {
		supportedDboTypesMap.put(DatabaseObjectType.TABLE, 0);
		supportedDboTypesMap.put(DatabaseObjectType.PROCEDURE, 1);
		supportedDboTypesMap.put(DatabaseObjectType.FUNCTION, 2);
		supportedDboTypesMap.put(DatabaseObjectType.VIEW, 3);
		supportedDboTypesMap.put(DatabaseObjectType.TRIGGER, 4);
		supportedDboTypesMap.put(DatabaseObjectType.INDEX, 5);
		supportedDboTypesMap.put(DatabaseObjectType.EVENT, 6);
	}

}
