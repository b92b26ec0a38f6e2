/*
 * Supplies MySQL SQL text by key. A lazily created single instance passes a list of query maps,
 * one per kind of object, to the QueryLibrary base. The static query helpers look keys up in that
 * instance and can optionally fill MessageFormat placeholders.
 */
package com.raldaro.toad.mysql.core.ql;

import com.raldaro.toad.core.QueryLibrary;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MySqlQueryLibrary extends QueryLibrary {
    private static MySqlQueryLibrary instance;

    /**
     * Built during class initialization, before getInstance can run, so the constructor always
     * receives the full list.
     */
    private static List<Map<String, String>> filenames = Arrays.asList(new mysql_trigger_queries().getQueries(),
			new mysql_index_queries().getQueries(), 
			new mysql_constraint_queries().getQueries(),
			new mysql_column_queries().getQueries(),
			new mysql_function_queries().getQueries(),
			new mysql_procedure_queries().getQueries(),
			new mysql_table_queries().getQueries(),
			new mysql_view_queries().getQueries(),
			new mysql_user_queries().getQueries(),
			new mysql_database_queries().getQueries(),
			new mysql_collation_queries().getQueries(),
			new mysql_common_queries().getQueries(),
			new mysql_engine_queries().getQueries(),
			new mysql_server_queries().getQueries(),
			new mysql_event_queries().getQueries());

    public static MySqlQueryLibrary getInstance() {
        if (instance == null) {
            instance = new MySqlQueryLibrary();
        }
        return instance;
    }
    
    public static String query(String queryId) {
    	return getInstance().getQuery(queryId);
    }
    
    public static String query(String queryId, Object... args) {
    	// Placeholders are filled in order, so a text containing {0}.{1} with args "db" and "t"
    	// yields db.t; MessageFormat also treats single quotes as escape characters.
    	return MessageFormat.format(query(queryId), args);
    }

    private MySqlQueryLibrary() {
    	super(filenames);
    }
}
