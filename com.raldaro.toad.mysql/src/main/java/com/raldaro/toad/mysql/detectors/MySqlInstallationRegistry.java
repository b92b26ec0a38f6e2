/*
 * Finds where the MySQL JDBC driver jar lives, using two sources. The first is a jar name from a
 * system property, resolved inside the shared drivers directory. The second is the driver path set
 * on the MySQL platform family. getJdbcDriverLocations gathers both, with the property-based entry
 * first. A single instance is created eagerly when the class loads and is returned by getInstance.
 */
package com.raldaro.toad.mysql.detectors;

import com.raldaro.toad.core.DbPlatformFamily;
import com.raldaro.toad.core.drivers.DriverHelper;
import com.raldaro.toad.model.DatabaseSystem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class MySqlInstallationRegistry  
{

	private static final MySqlInstallationRegistry instance = new MySqlInstallationRegistry();
	
	public static MySqlInstallationRegistry getInstance() {
		return instance;
	}
	
    private MySqlInstallationRegistry()
    {
        this(Platform.getExtensionRegistry());
    }

    MySqlInstallationRegistry(IExtensionRegistry registry )
    {    		 
    }


 
    /**
     * Builds the absolute path of the named jar inside the drivers directory. It returns an empty
     * string, not null, when the drivers directory is null, the property is unset, or the file
     * does not exist. Example: with the property naming a jar that is present, the result is that
     * jar's full path.
     */
    public String getDistributedDefaultDriver()
    {  
        String result = "";
        final File driversDir = DriverHelper.getDriversDir();
        final String distributedDefaultDriverName = getDistributedDefaultDriverName();        
        if (driversDir!=null && distributedDefaultDriverName!=null)
        {                      
            final File file = new File(driversDir, getDistributedDefaultDriverName());
            if (file.exists())
            {
                result= file.getAbsolutePath();
            }
        }
        return result;
    }

    /**
     * Comes from the system property "com.raldaro.toad.jdbc.mysql" and is null when that property is
     * not set.
     */
    public String getDistributedDefaultDriverName()
    {
        return System.getProperty("com.raldaro.toad.jdbc.mysql");
    }
    
    public List<String> getJdbcDriverLocations()
    {
    	final List<String> list = new ArrayList<String>();
    	final String distributedDefaultDriver = getDistributedDefaultDriver();
    	if(distributedDefaultDriver != null)
    	{
    		list.add(distributedDefaultDriver);
    	}
    	// The contains check stops the family's path from being listed twice when it equals the
    	// distributed driver's path.
    	final String driverPath = DbPlatformFamily.getDbPlatformFamilyById(DatabaseSystem.MYSQL).getDriverPath();
    	if(driverPath != null && !list.contains(driverPath))
    	{
    		list.add(driverPath);
    	}
    	return list;
    }
 
}
