/*
 * Holds the detail of a MySQL user: its privilege collection, a wrapped object looked up in a
 * cached database model, and visitor dispatch. The cached model in the dbModel field is reused by
 * each loadWrapped call and is dropped by any reload other than LOAD.
 */
package com.raldaro.toad.mysql.model.detail;

import com.raldaro.toad.compare.load.ModelLoadException;
import com.raldaro.toad.compare.util.WrapperUtil;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.api.wrappers.IObjectWrapperVisitor;
import com.raldaro.toad.model.DboDetail;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.mysql.model.IMySqlUserPrivilege;
import com.raldaro.toad.mysql.model.MySqlUser;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class MySqlUserDetail extends DboDetail implements IMySqlDetail
{
    private IDbModel dbModel;

    public MySqlUserDetail(MySqlUser user)
    {
        super(user);
    }

    public IDboCollection<IMySqlUserPrivilege> getPrivileges()
    {
        return getCollection(ModelType.USER_PRIVILEGE);
    }

    public IObject loadWrapped()
    {
        IDbModel loadedModel;
        try
        {
            // The cached model is passed back in, and the result replaces the cache; on a load
            // failure the cache becomes null.
            loadedModel = WrapperUtil.getDbModel(this, DatabaseObjectType.USER, dbModel);
        }
        catch (ModelLoadException e)
        {
            Logger.getLogger(getClass()).error(e);
            loadedModel = null;
        }
        dbModel = loadedModel;
        // The wrapped object is the USER collection entry keyed by this detail's name, or null
        // when no model could be loaded.
        return loadedModel != null ? (IObject) loadedModel.getCollection(DatabaseObjectType.USER).get(getName()) : null;
    }

    @Override
    protected void doLoad(LoadType loadType, ProgressWatcher progress) throws InterruptedException
    {
        super.doLoad(loadType, progress);
        // Any other load type clears the cache, so the next loadWrapped call passes null instead
        // of the earlier model.
        if (loadType != LoadType.LOAD)
        {
            dbModel = null;
        }
    }

    @Override
    public void accept(IDboVisitor visitor)
    {
        // Wrapper visitors get this detail directly; all other visitors follow the superclass
        // dispatch.
        if (visitor instanceof IObjectWrapperVisitor)
        {
            ((IObjectWrapperVisitor) visitor).visit(this);
        }
        else
        {
            super.accept(visitor);
        }
    }
}
