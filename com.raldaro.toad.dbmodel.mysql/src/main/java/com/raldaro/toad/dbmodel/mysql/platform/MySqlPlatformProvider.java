/*
 * Lists the four MySQL platform singletons. It builds the list on the first request and returns
 * that same list instance afterwards.
 */
package com.raldaro.toad.dbmodel.mysql.platform;

import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.platform.IPlatformProvider;

import java.util.ArrayList;
import java.util.List;

public class MySqlPlatformProvider implements IPlatformProvider
{
	private List<IPlatform> platforms;
	
	@Override
	public List<IPlatform> getPlatforms()
	{
		// The order is oldest to newest: 5.5, 5.6, 5.7, then 8.
		if (platforms == null)
		{
			platforms = new ArrayList<IPlatform>();
			platforms.add(MySql55Platform.getInstance());
			platforms.add(MySql56Platform.getInstance());
			platforms.add(MySql57Platform.getInstance());
			platforms.add(MySql8Platform.getInstance());
		}
		
		return platforms; 
	}

}
