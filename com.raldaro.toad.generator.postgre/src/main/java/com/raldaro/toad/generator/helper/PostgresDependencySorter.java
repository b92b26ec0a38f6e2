/*
 * Gives the dependency sorter a fixed ranking of PostgreSQL object types and shares one lazily
 * created instance. initSupportedDboTypes fills the map with ranks that count up from zero in
 * listing order, so earlier types get lower numbers.
 */
package com.raldaro.toad.generator.helper;

import static com.raldaro.toad.dbmodel.api.DatabaseObjectType.*;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;

import java.util.Map;

public class PostgresDependencySorter extends DependencySorter {

	/**
	 * volatile ensures a thread reading the field outside the lock sees a fully built instance
	 * once another thread has assigned it.
	 */
	private static volatile PostgresDependencySorter instance;

	private PostgresDependencySorter() {
		super();
	}

	/**
	 * Double-checked locking: the outer check skips the lock once the instance exists, and the
	 * inner check stops two threads that both saw null from each creating one.
	 */
	public static PostgresDependencySorter getInstance() {
		if (instance == null) {
			synchronized (PostgresDependencySorter.class) {
				if (instance == null) {
					instance = new PostgresDependencySorter();
				}
			}

		}
		return instance;
	}

	@Override
	protected void initSupportedDboTypes(Map<DatabaseObjectType, Integer> supportedDboTypes) {
		// Each put takes i++, so ranks run 0, 1, 2 and so on: COLLATION gets 0, TYPE gets 1, and
		// RULE, the fifteenth entry, gets 14. Moving a line changes the ranks of that entry and of
		// every entry between its old and new positions.
		int i = 0;
		//Add order to support in the list 
		supportedDboTypes.put(COLLATION                   , i++);
		supportedDboTypes.put(TYPE                        , i++);
		supportedDboTypes.put(DOMAIN                      , i++);
		supportedDboTypes.put(SEQUENCE                    , i++);
		supportedDboTypes.put(TABLE                       , i++);
		supportedDboTypes.put(FOREIGN_TABLE               , i++);
		supportedDboTypes.put(PROCEDURE                   , i++);
		supportedDboTypes.put(FUNCTION                    , i++);
		supportedDboTypes.put(AGGREGATE				      , i++);
		supportedDboTypes.put(TRIGGER_FUNCTION            , i++);
		supportedDboTypes.put(VIEW                        , i++);
		supportedDboTypes.put(MATERIALIZED_VIEW           , i++);
		supportedDboTypes.put(TRIGGER                     , i++);
		supportedDboTypes.put(INDEX                       , i++);
		supportedDboTypes.put(RULE                        , i++);
	}

}
