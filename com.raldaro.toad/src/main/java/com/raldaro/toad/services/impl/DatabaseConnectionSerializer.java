/*
 * A lazily created single instance that adds a Database element, taken from the "db" property, to
 * each serialized connection.
 */
package com.raldaro.toad.services.impl;

import com.raldaro.toad.core.IConnector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class DatabaseConnectionSerializer extends ConnectionSerializer
{
    private static DatabaseConnectionSerializer instance;
    
    public static DatabaseConnectionSerializer getInstance()
    {
        if(instance == null)
            instance = new DatabaseConnectionSerializer();
        return instance;
    }
    
    protected DatabaseConnectionSerializer()
    {
        
    }
    
    @Override
    protected void appendSpecificConnectionElements(Document doc, Node connection, IConnector cn)
    {
        super.appendSpecificConnectionElements(doc, connection, cn);
        // Appended after any base-class hook elements. An empty or unset db produces no Database
        // element.
        appendElement(doc, connection, "Database", cn.getProperty("db"));
    }

}
