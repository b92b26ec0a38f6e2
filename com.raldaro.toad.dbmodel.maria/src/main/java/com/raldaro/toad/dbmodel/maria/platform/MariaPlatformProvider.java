/*
 * Lists the MariaDB platforms this module offers, building the list on the first request.
 */
package com.raldaro.toad.dbmodel.maria.platform;

import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.platform.IPlatformProvider;

import java.util.ArrayList;
import java.util.List;

public class MariaPlatformProvider implements IPlatformProvider 
{
    private List<IPlatform> platforms;
    
    @Override
    public List<IPlatform> getPlatforms() 
    {
        // The list is built once, and later calls return that same list, holding the shared 10.1
        // instance first and then the 10.2 instance.
        if (platforms == null) 
        {
            // create platforms on demand
            platforms = new ArrayList<IPlatform>();
            platforms.add(Maria101Platform.getInstance());
            platforms.add(Maria102Platform.getInstance());
        }
        return platforms;
    }

}
