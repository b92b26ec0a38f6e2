/*
 * Keeps one driver path in a properties file named defaultDriver.properties inside the directory
 * passed to the constructor. The constructor loads that file when it exists and records that it
 * did; otherwise it creates an empty file. saveDefaultLocation rewrites the whole file with the
 * new path, and getDefaultLocation hands the path back only while it still names an existing file.
 * existsDefaultLocation combines the load result with the global lookup preference.
 */
package com.raldaro.toad.prefs;

import com.raldaro.toad.util.string.Str;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

/**
 * 
 * That class is used to store the path to the default driver
 *
 */
public class DefaultDriverLocation
{

	private final Properties defaultDriverProperties;

	private static final String DRIVER_LOCATION = "driverPath";

	private final String propertyFilePath;

	/**
	 * Set only by the constructor after a successful load; saveDefaultLocation never updates it,
	 * so a path saved later is not reflected here.
	 */
	private boolean propertiesExists = false;

	public DefaultDriverLocation(String path)
	{
		propertyFilePath = path + File.separator + "defaultDriver.properties";
		defaultDriverProperties = new Properties();

		try
		{
			File propertyFile = new File(propertyFilePath);
			if(propertyFile.exists())
			{
				try (FileReader fr = new FileReader(propertyFile))
				{
					defaultDriverProperties.load(fr);
				}
				propertiesExists = true;
			}
			else
			{
				propertyFile.createNewFile();
			}
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}

	}

	public void saveDefaultLocation(String defaultLocale)
	{
		defaultDriverProperties.setProperty(DRIVER_LOCATION, defaultLocale);
		File propetyFile = new File(propertyFilePath);
		try
		{
			// The file is recreated here if it was deleted after construction, before the writer
			// overwrites it with the in-memory properties.
			if(!propetyFile.exists())
			{
				propetyFile.createNewFile();
			}
			try (FileWriter fw = new FileWriter(propetyFile))
			{
				defaultDriverProperties.store(fw, "");
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	public String getDefaultLocation()
	{
		String driverProp = defaultDriverProperties.getProperty(DRIVER_LOCATION);
		if(Str.isEmpty(driverProp) == false)
		{
			File driverFile = new File(driverProp);
			if(driverFile.exists())
			{
				return driverProp;
			}
		}
		// A missing key or a stored path that no longer exists on disk becomes "".
		return "";
	}

	public boolean existsDefaultLocation()
	{
		// True only when the file existed at construction and default driver lookup is disabled;
		// with lookup enabled this returns false even if a path is stored.
		if(!EdgePreferences.getInstance().isDefaultDriverLookupEnabled() && propertiesExists)
		{
			return true;
		}

		return false;
	}
}
