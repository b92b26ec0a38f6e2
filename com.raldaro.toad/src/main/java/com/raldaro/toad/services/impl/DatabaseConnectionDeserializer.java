package com.raldaro.toad.services.impl;

import com.raldaro.toad.core.DbPlatform;
import com.raldaro.toad.core.IConnector;

import org.w3c.dom.Element;

public class DatabaseConnectionDeserializer extends ConnectionDeserializer
{
    private static DatabaseConnectionDeserializer instance;    
    
    /**
     * Lazy singleton without synchronization. Concurrent first calls may each create an instance.
     */
    public static DatabaseConnectionDeserializer getInstance()
    {
        if(instance == null)
            instance = new DatabaseConnectionDeserializer();
        return instance;
    }
    
    protected DatabaseConnectionDeserializer()
    {
        
    }
    
    @Override
    public IConnector deserializeConnection(Element connectionElement, DbPlatform dbPlatform)
    {
        IConnector cn = super.deserializeConnection(connectionElement, dbPlatform);
        // Reads the "Database" element that DatabaseConnectionSerializer writes, and stores it as
        // the "db" property; an empty database is left out there, so it stays unset here too.
        if(hasElement(connectionElement, "Database"))
            cn.setProperty("db", getElementTextValue(connectionElement, "Database"));
        return cn;
    }

}
