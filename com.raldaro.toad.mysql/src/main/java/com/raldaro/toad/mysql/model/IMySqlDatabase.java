package com.raldaro.toad.mysql.model;

import com.raldaro.toad.model.ICollateSupport;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainerDatabase;

/**
 * MySQL database container with collation support that exposes its stored functions and procedures
 * as separate typed collections.
 */
public interface IMySqlDatabase extends IDboContainerDatabase, ICollateSupport {
    IDboCollection<IMySqlFunction> getFunctions();
    
    IDboCollection<IMySqlProcedure> getProcedures();
}
