/*
 * Provides one lazily created MySQL dependency sorter and registers seven database object types
 * with it, each paired with an integer from 0 to 6.
 */
package com.raldaro.toad.generator.mysql;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.generator.helper.DependencySorter;

import java.util.Map;

public class MySqlDependencySorter extends DependencySorter {
	
	/**
	 * Volatile lets threads that read the instance without taking the lock see a fully constructed
	 * object.
	 */
	private static volatile MySqlDependencySorter instance;
	
	private MySqlDependencySorter(){
		super();
	}
	
	public static MySqlDependencySorter getInstance() {
        if (instance == null) {
            synchronized (MySqlDependencySorter.class) {
            	// Checking again under the lock stops two threads that both passed the first check
            	// from each creating an instance.
            	if(instance == null) {
            		instance = new MySqlDependencySorter();
            	}
            }
        }
        return instance;
    }

	/**
	 * TABLE gets 0 and EVENT gets 6, and each type has a distinct number.
	 */
	@Override
	protected void initSupportedDboTypes(Map<DatabaseObjectType, Integer> supportedDboTypes) {
		supportedDboTypes.put(DatabaseObjectType.TABLE, 0);
		supportedDboTypes.put(DatabaseObjectType.PROCEDURE, 1);
		supportedDboTypes.put(DatabaseObjectType.FUNCTION, 2);
		supportedDboTypes.put(DatabaseObjectType.VIEW, 3);
		supportedDboTypes.put(DatabaseObjectType.TRIGGER, 4);
		supportedDboTypes.put(DatabaseObjectType.INDEX, 5);
		supportedDboTypes.put(DatabaseObjectType.EVENT, 6);
	}

}
