/*
 * Connection settings for MySQL, stored as string properties. Character encoding, database name
 * and server time zone are read and written under fixed keys. The connection string comes from the
 * MySQL connection string builder, which is handed this whole property set.
 */
package com.raldaro.toad.mysql.core.sql;

import com.raldaro.toad.core.connector.SqlConnectorProperties;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;
import com.raldaro.toad.secure.IConnectionStringBuilder;

public class MySqlConnectionProperties extends SqlConnectorProperties {
    private static final long serialVersionUID = 1L;
    /**
     * These constants hold the key strings that the accessors below spell out literally.
     */
    public static final String CHARACTER_ENCODING = "encoding";
    public static final String SERVER_TIME_ZONE = "serverTimezone";

    public MySqlConnectionProperties() {
    }

    /**
     * Like the other getters here, it returns an empty string when the key is absent, never null.
     */
    public String getCharacterEncoding() {
        return this.getProperty("encoding", "");
    }

    public String getDb() {
        return this.getProperty("db", "");
    }

    /**
     * The host and port arguments are not used. The result depends only on what the builder reads
     * from this object.
     */
    protected String createConnectionString(String host, int port) {
        IConnectionStringBuilder connectionStringBuilder = DatabaseSystemCoreFactories
                .getFactory(DatabaseSystem.MYSQL).getConnectionStringBuilderFactory()
                .createConnectionStringbuilder(this);
        return connectionStringBuilder.getStandardConnectionString();
    }

    public void setCharacterEncoding(String encoding) {
        this.setProperty("encoding", encoding);
    }

    public void setDb(String db) {
        this.setProperty("db", db);
    }

    public void setServerTimeZone(String txt) {
        this.setProperty("serverTimezone", txt);
    }

    public String getServerTimeZone() {
        return this.getProperty("serverTimezone", "");
    }
}
