/*
 * Converts container objects for Edb10Platform. All conversion logic is inherited from
 * Edb96ContainerConverter; this class changes only the platform and the two supports checks, which
 * accept an object only when its major version equals the Edb10Platform major version.
 */
package com.raldaro.toad.dbmodel.serialization.edb.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.edb.api.edb10.database.IEdb10Container;
import com.raldaro.toad.dbmodel.edb.platform.Edb10Platform;
import com.raldaro.toad.dbmodel.platform.Platform;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.dtos.Container;

public class Edb10ContainerConverter extends Edb96ContainerConverter {

    @Override
    public boolean supports(IDto dtoObject, Version version) {
        Version supportedVersion = getPlatform().getVersion();
        // Only the major number is compared, so any minor release within the same major line is
        // accepted.
        if (dtoObject instanceof Container && supportedVersion.major == version.major) {
            return true;
        }

        return false;
    }

    @Override
    protected Platform getPlatform() {
        return Edb10Platform.getInstance();
    }

    @Override
    public boolean supports(IModelClause dbObject) {
        if (dbObject instanceof IEdb10Container && ((IEdb10Container)dbObject).getDbModel().getPlatform().getVersion().major == getPlatform().getVersion().major) {
            return true;
        }

        return false;
    }
}
