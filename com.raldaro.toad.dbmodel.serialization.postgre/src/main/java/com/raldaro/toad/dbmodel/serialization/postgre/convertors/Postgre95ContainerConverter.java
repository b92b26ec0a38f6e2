/*
 * Binds the inherited container conversion to Postgre95Platform and overrides only the model-side
 * check; the DTO-side check stays as inherited.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.convertors;

import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.platform.Platform;
import com.raldaro.toad.dbmodel.postgre.api.postgre95.database.IPostgre95Container;
import com.raldaro.toad.dbmodel.postgre.platform.Postgre95Platform;

public class Postgre95ContainerConverter extends Postgre94ContainerConverter
{
    @Override
    protected Platform getPlatform()
    {
        return Postgre95Platform.getInstance();
    }

    @Override
    public boolean supports(IModelClause dbObject)
    {
        // Both the IPostgre95Container type and a model platform whose major version equals this
        // platform's are required.
        if (dbObject instanceof IPostgre95Container)
            if (((IPostgre95Container)dbObject).getDbModel().getPlatform().getVersion().major == getPlatform().getVersion().major)
                return true;
        return false;
    }
}
