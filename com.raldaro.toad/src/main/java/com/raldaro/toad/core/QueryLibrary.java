/*
 * Holds SQL text keyed by query ID. The maps given at construction are merged in list order, so a
 * later map overrides an earlier entry with the same ID.
 */
package com.raldaro.toad.core;

import com.raldaro.toad.util.string.Str;

import java.util.List;
import java.util.Map;
import java.util.Properties;

public abstract class QueryLibrary implements IQueryLibrary {
    private final Properties queries = new Properties();

    protected QueryLibrary(List<Map<String, String>> queryFiles) {
        load(queryFiles);
    }

    public Properties getQueries() {
        return queries;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.raldaro.toad.core.IQueryLibrary#getQuery(java.lang.String)
     */
    @Override
    public String getQuery(final String queryId) {
        final String query = queries.getProperty(queryId);
        if (Str.isEmpty(query)) {
            // A missing ID, or an entry that Str.isEmpty rejects, fails with the unknown ID in the
            // message instead of returning null.
            throw new IllegalArgumentException(
                    new StringBuilder("Unknown query ID passed, can not find query!\nUnknown ID: ").append(queryId).toString());
        }
        return getSql(query);
    }

    private String getSql(String query) {
        // Strips leading and trailing whitespace, including line breaks. For example, "\n  SELECT
        // 1 \n" becomes "SELECT 1".
        String sql = query.replaceFirst("^\\s*", "");
        sql = sql.replaceFirst("\\s*$", "");
        return sql;
    }

    private void load(List<Map<String, String>> queryFiles) {
        for (Map<String, String> queryFile : queryFiles) {
            // Properties does not accept null keys or values, so a map containing null makes
            // putAll throw and the constructor fail.
            queries.putAll(queryFile);
        }
    }

}
