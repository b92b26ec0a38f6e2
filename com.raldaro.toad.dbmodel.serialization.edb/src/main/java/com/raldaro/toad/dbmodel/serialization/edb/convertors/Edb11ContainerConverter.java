/*
 * Converts container objects for Edb11Platform, reusing the conversion inherited through
 * Edb10ContainerConverter from Edb96ContainerConverter. That logic reads the platform through
 * getPlatform, so overriding it here makes nested conversions use the Edb11 version.
 */
package com.raldaro.toad.dbmodel.serialization.edb.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.edb.api.edb11.database.IEdb11Container;
import com.raldaro.toad.dbmodel.edb.platform.Edb11Platform;
import com.raldaro.toad.dbmodel.platform.Platform;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.dtos.Container;

public class Edb11ContainerConverter extends Edb10ContainerConverter {

    @Override
    public boolean supports(IDto dtoObject, Version version) {
        Version supportedVersion = getPlatform().getVersion();
        if (dtoObject instanceof Container && supportedVersion.major == version.major) {
            return true;
        }

        return false;
    }

    @Override
    protected Platform getPlatform() {
        return Edb11Platform.getInstance();
    }

    @Override
    public boolean supports(IModelClause dbObject) {
        // The model's own platform must also share this platform's major version, so implementing
        // IEdb11Container is not enough on its own.
        if (dbObject instanceof IEdb11Container && ((IEdb11Container)dbObject).getDbModel().getPlatform().getVersion().major == getPlatform().getVersion().major) {
            return true;
        }

        return false;
    }
}
