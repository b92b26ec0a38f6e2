/*
 * Collection of IPostgreDatabase objects attached to a database model. The constructor accepts any
 * IDbModel and passes it, with the DATABASE type, to DbCollection.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.IPostgreDatabase;

public class PostgreDatabseCollection extends DbCollection<IPostgreDatabase> {

    private static final long serialVersionUID = 3342920315852105275L;

    public PostgreDatabseCollection(final IDbModel dbModel) {
        super(dbModel, DatabaseObjectType.DATABASE);
    }

}
