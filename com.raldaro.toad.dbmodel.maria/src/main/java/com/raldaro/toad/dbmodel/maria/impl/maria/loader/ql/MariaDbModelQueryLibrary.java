/*
 * Resolves SQL text by query ID for the MariaDB model. The single shared instance is built from
 * the query maps returned by MariaUserQueries. getQuery looks an ID up there first, then in the
 * MySQL library, and throws IllegalArgumentException when neither gives a non-empty query.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria.loader.ql;

import com.raldaro.toad.core.QueryLibrary;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.ql.MySqlDbModelQueryLibrary;
import com.raldaro.toad.util.string.Str;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MariaDbModelQueryLibrary extends QueryLibrary {

    /**
     * Built during class initialisation, before any instance exists, so the private constructor
     * can hand it to the superclass.
     */
    private static List<Map<String, String>> filenames = Arrays.asList(new MariaUserQueries().getQueries());

    private static MariaDbModelQueryLibrary instance;

    public static synchronized MariaDbModelQueryLibrary getInstance() {
        if (instance == null) {
            instance = new MariaDbModelQueryLibrary();
        }
        return instance;
    }

    public String getQuery(String id) {
        String query = getQueries().getProperty(id);
        
        if (!Str.isEmpty(query)) {
            return query;
        }

        // fall back to the MySQL query library
        query = MySqlDbModelQueryLibrary.getInstance().getQuery(id);
        
        if (Str.isEmpty(query)) {
            throw new IllegalArgumentException("Unknown query ID passed, can not find query!\n" + "Unknown ID: " + id);
        } else {
            return query;
        }
                
    }

    private MariaDbModelQueryLibrary() {
        super(filenames);
    }
}
