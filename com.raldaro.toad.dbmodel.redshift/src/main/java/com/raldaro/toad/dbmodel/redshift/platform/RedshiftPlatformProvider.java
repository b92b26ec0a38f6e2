/*
 * Exposes the Redshift platform singleton as a one-element list for platform discovery.
 */
package com.raldaro.toad.dbmodel.redshift.platform;

import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.platform.IPlatformProvider;

import java.util.ArrayList;
import java.util.List;

public class RedshiftPlatformProvider implements IPlatformProvider {

    private List<IPlatform> platforms;

    @Override
    public List<IPlatform> getPlatforms() {
        // Built on the first call; later calls return the same list object.
        if (this.platforms == null) {
            this.platforms = new ArrayList<IPlatform>();
            this.platforms.add(RedshiftPlatform.getInstance());
        }
        return this.platforms;
    }

}
