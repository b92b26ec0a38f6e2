/*
 * Restores a MySQL connection from XML. The base deserializer builds the connector first. Then the
 * CharacterEncoding and serverTimezone elements are copied into its encoding and serverTimezone
 * properties, matching the element names the MySQL serializer writes.
 */
package com.raldaro.toad.mysql.core.services.impl;

import com.raldaro.toad.core.DbPlatform;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.services.impl.DatabaseConnectionDeserializer;

import org.w3c.dom.Element;

/**
 * MySqlConnection deserializer
 */

public class MySqlConnectionDeserializer extends DatabaseConnectionDeserializer {

    private static MySqlConnectionDeserializer instance;

    public static MySqlConnectionDeserializer getInstance() {
        if (instance == null) {
        	instance = new MySqlConnectionDeserializer();
        }
        return instance;
    }

    private MySqlConnectionDeserializer() {
    }
    
    @Override
    public IConnector deserializeConnection(Element element, DbPlatform version) {
        IConnector conn = super.deserializeConnection(element, version);
        // The element name differs from the property name, so this mapping has to stay in step
        // with the serializer.
        conn.setProperty("encoding", getElementTextValue(element, "CharacterEncoding"));
        conn.setProperty("serverTimezone", getElementTextValue(element, "serverTimezone"));
        
	return conn;
    }
}
