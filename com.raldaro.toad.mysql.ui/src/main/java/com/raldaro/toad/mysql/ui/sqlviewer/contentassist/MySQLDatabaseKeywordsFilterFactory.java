/*
 * Chooses the content-assist keyword filter for a connection by comparing the server version with
 * 5.7.1.
 */
package com.raldaro.toad.mysql.ui.sqlviewer.contentassist;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.ui.contentassist.filter.DefaultDatabaseKeywordFilter;
import com.raldaro.toad.ui.contentassist.filter.IDatabaseKeywordsFilter;

public final class MySQLDatabaseKeywordsFilterFactory {
    private static final Version MYSQL_571 = new Version(5, 7, 1);

    public static IDatabaseKeywordsFilter createFilter(IConnector connector) {
        Version version = connector.getVersion();
        // The comparison is >= 0 when the server is 5.7.1 or older, so 5.6.40 or exactly 5.7.1
        // gets the 5.7.1 filter while 8.0.30 gets the default one.
        if (MYSQL_571.compareTo(version) >= 0) {
            return MySQL571DatabaseKeywordsFilter.getInstance();
        } else {
            return DefaultDatabaseKeywordFilter.getInstance();
        }
    }
}
