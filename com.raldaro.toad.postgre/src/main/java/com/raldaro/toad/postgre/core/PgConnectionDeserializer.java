/*
 * Restores a PostgreSQL connection from an XML element. The generic deserializer builds the
 * connector first, and then the Schema and DomainUsername child values are copied into connector
 * properties. One lazily created instance is shared.
 */
package com.raldaro.toad.postgre.core;

import com.raldaro.toad.core.DbPlatform;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.services.impl.DatabaseConnectionDeserializer;

import org.w3c.dom.Element;

/**
 * Postgre connection deserializer
 */
public class PgConnectionDeserializer extends DatabaseConnectionDeserializer {

    public static PgConnectionDeserializer getInstance() {
        return LazyHolder.INSTANCE;
    }
    
    private PgConnectionDeserializer() {
    }

    @Override
    public IConnector deserializeConnection(Element element, DbPlatform platform) {
        IConnector connector = super.deserializeConnection(element, platform);
        // Schema is copied only when its element exists. The domain user name below is set whether
        // or not its element is present.
        if (hasElement(element, "Schema")) {
            connector.setProperty("schema", getElementTextValue(element, "Schema"));
        }
        connector.setProperty("domainUsername", getElementTextValue(element, "DomainUsername"));
        return connector;
    }

    /**
     * The JVM initializes this holder on the first getInstance call, which makes creating the
     * instance thread-safe.
     */
    private static class LazyHolder {
        private static final PgConnectionDeserializer INSTANCE = new PgConnectionDeserializer();
    }
}
