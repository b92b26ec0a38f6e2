/*
 * Writes MySQL-specific connection settings to XML through a lazily created single instance. After
 * the base class appends its elements, the encoding and serverTimezone properties are written as
 * CharacterEncoding and serverTimezone elements.
 */
package com.raldaro.toad.mysql.core.services.impl;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.services.impl.DatabaseConnectionSerializer;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * MySqlConnection serializer
 */

public class MySqlConnectionSerializer extends DatabaseConnectionSerializer {

    private static MySqlConnectionSerializer instance;

    private MySqlConnectionSerializer() {
    }

    public static MySqlConnectionSerializer getInstance() {
        if (instance == null) {
            instance = new MySqlConnectionSerializer();
        }
        return instance;
    }
    
    @Override
    protected void appendSpecificConnectionElements(Document document, Node node, IConnector conn) {
        // Base elements are appended first, so the MySQL ones follow them inside the same node.
        super.appendSpecificConnectionElements(document, node, conn);
	appendElement(document, node, "CharacterEncoding", conn.getProperty("encoding"));
	appendElement(document, node, "serverTimezone", conn.getProperty("serverTimezone"));
    }
}
