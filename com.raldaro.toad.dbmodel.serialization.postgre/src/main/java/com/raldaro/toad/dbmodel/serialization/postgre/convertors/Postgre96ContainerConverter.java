/*
 * Binds the inherited container conversion to Postgre96Platform and overrides only the model-side
 * check; the DTO-side check stays as inherited.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.convertors;

import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.platform.Platform;
import com.raldaro.toad.dbmodel.postgre.api.postgre96.database.IPostgre96Container;
import com.raldaro.toad.dbmodel.postgre.platform.Postgre96Platform;

public class Postgre96ContainerConverter extends Postgre94ContainerConverter
{
    @Override
    protected Platform getPlatform()
    {
        return Postgre96Platform.getInstance();
    }

    @Override
    public boolean supports(IModelClause dbObject)
    {
        // Both the IPostgre96Container type and a model platform whose major version equals this
        // platform's are required.
        if (dbObject instanceof IPostgre96Container)
            if (((IPostgre96Container)dbObject).getDbModel().getPlatform().getVersion().major == getPlatform().getVersion().major)
                return true;
        return false;
    }
}
