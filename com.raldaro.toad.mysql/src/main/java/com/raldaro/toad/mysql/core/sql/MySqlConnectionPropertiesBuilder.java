/*
 * Turns a MySqlConnectionProperties set into the Properties handed to the JDBC driver when
 * connecting. The constructor copies the base entries, and setSSLProperties layers SSL settings on
 * top. build then adds credentials and fixed driver flags, asks the driver whether a character
 * encoding is already given, and turns SSL off explicitly when it is disabled.
 */
package com.raldaro.toad.mysql.core.sql;

import com.raldaro.toad.util.string.Str;

import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;
import java.util.stream.Stream;

public class MySqlConnectionPropertiesBuilder {
    private final MySqlConnectionProperties baseProperties;
    private final String user;
    private final String password;
    private final Driver driver;
    /**
     * A working copy filled from the base properties at construction. Later writes go here and
     * leave the base set untouched.
     */
    private final Properties properties;

    public MySqlConnectionPropertiesBuilder(MySqlConnectionProperties baseProperties, String user, String password,
            Driver driver) {
        this.baseProperties = baseProperties;
        this.user = user;
        this.password = password;
        this.driver = driver;
        this.properties = new Properties();
        this.properties.putAll(baseProperties);
    }

    /**
     * Must be called before build. Its entries overwrite same-named base entries, and build can
     * still overwrite useSSL and allowPublicKeyRetrieval afterwards.
     */
    public MySqlConnectionPropertiesBuilder setSSLProperties(Properties sslProps) {
        this.properties.putAll(sslProps);
        return this;
    }

    public Properties build() {

        // Credentials are left out only when a custom connection string is used and the user is
        // empty. With a user, or without a custom string, both keys are set.
        if (!this.baseProperties.getUseCustomConnectionString() || !Str.isEmpty(this.user)) {
            this.properties.setProperty("user", this.user);
            this.properties.setProperty("password", this.password);
        }
        // Keep the driver's older alias metadata behaviour.
        this.properties.put("useOldAliasMetadataBehavior", "true");
        // A streaming result left unread (a cancelled statement's) is discarded by the next
        // statement instead of refusing it.
        this.properties.put("clobberStreamingResults", "true");

        try {
            DriverPropertyInfo[] propertyInfo = this.driver.getPropertyInfo(baseProperties.getConnectionString(),
                    this.properties);
            // utf8 is added only when the driver returns an info array and no entry named
            // characterEncoding has a value. A null array or an SQLException leaves the encoding
            // unset.
            if (propertyInfo != null && !Stream.of(propertyInfo).anyMatch(
                    p -> "characterEncoding".equals(p.name) && p.value != null)) {
                this.properties.setProperty("characterEncoding", "utf8");
            }
        } catch (SQLException ex) {
        }

        if (!this.baseProperties.isSslEnabled()) {
            this.properties.setProperty("useSSL", "false");
            this.properties.setProperty("allowPublicKeyRetrieval", "true");
        }
        // Returns the same Properties instance on every call. Each call changes that instance
        // again.
        return this.properties;
    }
}
