/*
 * Enumerates MySQL storage engines. It maps engine names to constants without regard to case and
 * records which capabilities each engine supports. Of all the constants, only InnoDB declares
 * foreign-key support.
 */
package com.raldaro.toad.mysql.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum MySqlEngineType
{
    MyISAM,
    InnoDB(MySqlEngineProperty.FOREIGN_KEY),
    MEMORY,
    NDB,
    PERFORMANCE_SCHEMA,
    CSV,
    ARCHIVE,
    MERGE,
    FEDERATED,
    EXAMPLE,
    BLACKHOLE,
    MRG_MYISAM,
    ARIA,
    BERKELEY_DB,
    CONNECT,
    DEEP_SQL,
    FALCON,
    INFINI_DB,
    TOKU_DB,
    WIRED_TIGER,
    XTRA_DB,
    FEDERATED_X,
    CASSANDRA_SE,
    SEQUENCE,
    MROONGA,
    SPHINX_SE,
    UNKNOWN;

    private final List<MySqlEngineProperty> supportedProperties = new ArrayList<>();

    /**
     * Mutable state on an enum constant is shared by every user of that constant in the JVM.
     */
    private boolean isDefault = false;

    private MySqlEngineType()
    {
        this(new MySqlEngineProperty[0]);
    }

    private MySqlEngineType(MySqlEngineProperty... properties)
    {
        supportedProperties.addAll(Arrays.asList(properties));
    }

    /**
     * Matching ignores case, e.g. "innodb" returns InnoDB; unmatched text, including null, returns
     * UNKNOWN instead of throwing.
     */
    public static MySqlEngineType value(String text)
    {
        for(MySqlEngineType type : values())
        {
            if(type.name().equalsIgnoreCase(text))
            {
                return type;
            }
        }

        return UNKNOWN;
    }

    public boolean supportsProperty(MySqlEngineProperty property)
    {
        return supportedProperties.contains(property);
    }

    public void setIsDefault(boolean isDefault)
    {
        this.isDefault = isDefault;
    }

    public boolean isDefault()
    {
        return isDefault;
    }
}
