/*
 * Binds the inherited container conversion to Postgre10Platform and overrides both supports
 * checks, so this convertor accepts a Container DTO or an IPostgre10Container model only when the
 * major version matches the platform's. Minor versions are ignored.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.platform.Platform;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.database.IPostgre10Container;
import com.raldaro.toad.dbmodel.postgre.platform.Postgre10Platform;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.dtos.Container;

public class Postgre10ContainerConverter extends Postgre94ContainerConverter
{
    @Override
    public boolean supports(IDto dtoObject, Version version)
    {
        // Only major numbers are compared: if the platform reports 10.0, a request for 10.5
        // matches and one for 11.0 does not.
        Version supportedVersion =  getPlatform().getVersion();
        if (dtoObject instanceof Container && supportedVersion.major == version.major)
        {
            return true;
        }
        return false;
    }

    @Override
    protected Platform getPlatform()
    {
        return Postgre10Platform.getInstance();
    }

    @Override
    public boolean supports(IModelClause dbObject)
    {
        if (dbObject instanceof IPostgre10Container)
            if (((IPostgre10Container)dbObject).getDbModel().getPlatform().getVersion().major == getPlatform().getVersion().major)
                return true;
        return false;
    }
}
