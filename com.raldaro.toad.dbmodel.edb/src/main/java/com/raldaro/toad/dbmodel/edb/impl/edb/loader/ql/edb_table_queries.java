package com.raldaro.toad.dbmodel.edb.impl.edb.loader.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Table queries of EDB that differ from the PostgreSQL ones. EDB loads its tables, partitionings
 * and columns with the PostgreSQL queries, which the EDB library falls back to, so no table query
 * is redefined here.
 */
public class edb_table_queries {

    public Map<String, String> getQueries() {
        // An empty new map, so no PostgreSQL table query is overridden.
        return new HashMap<>();
    }
}
