/*
 * Writes a PostgreSQL connection to XML. The generic serializer writes the shared elements, and
 * then Schema and DomainUsername are appended from connector properties under the same names the
 * deserializer reads.
 */
package com.raldaro.toad.postgre.core;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.services.impl.DatabaseConnectionSerializer;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class PgConnectionSerializer extends DatabaseConnectionSerializer {

    private PgConnectionSerializer() {
    }
    
    public static PgConnectionSerializer getInstance() {
        return LazyHolder.INSTANCE;
    }

    @Override
    protected void appendSpecificConnectionElements(Document document, Node n,
            IConnector con) {
        // The base elements are written first, so the PostgreSQL-specific ones follow them under
        // the same node.
        super.appendSpecificConnectionElements(document, n, con);
        appendElement(document, n, "Schema", con.getProperty("schema"));
        appendElement(document, n, "DomainUsername", con.getProperty("domainUsername"));
    }

    private static class LazyHolder {
        private static final PgConnectionSerializer INSTANCE = new PgConnectionSerializer();
    }
}
