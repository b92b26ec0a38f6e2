/*
 * Builds one shared MySQL query library by passing the superclass nine query maps, each taken from
 * a query class when this class is initialized. getInstance creates the instance on its first call
 * and returns that same object after that.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.ql;

import com.raldaro.toad.core.QueryLibrary;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MySqlDbModelQueryLibrary extends QueryLibrary {
	
	private static MySqlDbModelQueryLibrary instance = null;
	
	private static List<Map<String, String>> filenames = 
			Arrays.asList(
					new mysql_column_queries().getQueries(), 
					new MysqlTableQueries().getQueries(), 
					new mysql_user_queries().getQueries(), 
					new mysql_routine_queries().getQueries(),
					new mysql_trigger_queries().getQueries(), 
					new mysql_index_queries().getQueries(),
					new MySqlViewQueries().getQueries(), 
					new mysql_event_queries().getQueries(),
					new mysql_global_queries().getQueries());
	
	/**
	 * Singleton Implementation
	 */
	public synchronized static MySqlDbModelQueryLibrary getInstance() {
		// Synchronization stops concurrent first calls from building two instances.
		if (instance == null) {
			instance = new MySqlDbModelQueryLibrary();
		}
		return instance;
	}
	
	private MySqlDbModelQueryLibrary() {
		super(filenames);
	}

}
