/*
 * Decides whether an imported connector matches an existing one by comparing the user name and a
 * fixed set of property keys. Two missing values count as equal, but one missing value counts as a
 * difference.
 */
package com.raldaro.toad.services.impl;

import com.raldaro.toad.core.IConnector;

import java.util.HashSet;
import java.util.Set;

public class ConnectorComparator
{
    /**
     * Subclasses may add or remove keys. getCompareProperties returns this same set, so changes
     * made through it affect compare.
     */
    protected Set<String> compareProperties;
    
    public ConnectorComparator()
    {
        this.compareProperties = new HashSet<String>();
        //properties of IConnector interface uses for comparing connections 
        compareProperties.add("userName");
        compareProperties.add("host");
        compareProperties.add("port");
        compareProperties.add("db");
        compareProperties.add("sshEnabled");
        compareProperties.add("sslEnabled");
    }
    
    public boolean compare(IConnector connection, IConnector importedConnection)
    {
        // The user name is read through getUserName here. Because "userName" is also in the set,
        // it is compared again as a property in the loop.
        if(getCompareProperties().contains("userName") && !connection.getUserName().equals(importedConnection.getUserName()))
            return false;
        
        for(String propertyID : getCompareProperties())
        {
            String property = importedConnection.getProperties().getProperty(propertyID);
            String comparedProperty = connection.getProperties().getProperty(propertyID);
            
            if(property == null && comparedProperty == null)
                continue;
            if(property == null || comparedProperty == null)
                return false;
            if(!property.equals(comparedProperty))
                return false;
        }
        return true;
    }
    
    public Set<String> getCompareProperties() 
    {
        return compareProperties;
    }
    
}
