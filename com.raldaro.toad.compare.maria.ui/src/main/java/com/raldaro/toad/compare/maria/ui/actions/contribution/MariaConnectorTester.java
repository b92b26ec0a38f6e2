/*
 * Accepts a connection only when the base tester's checks pass and the connection is connected
 * with a default schema, and reports support for MariaDB alone.
 */
package com.raldaro.toad.compare.maria.ui.actions.contribution;

import com.raldaro.toad.compare.ui.actions.contribution.AbstractConnectorTester;
import com.raldaro.toad.compare.ui.actions.delegates.ConnectionConnectedWithDefaultSchema;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.DatabaseSystem;

public class MariaConnectorTester extends AbstractConnectorTester {
    @Override
    public boolean isValid(IConnector connection){
        // The base checks run first, so only connections that pass them reach the default schema
        // test.
        if (false == super.isValid(connection))
        {
            return false;
        }
        if (false == ConnectionConnectedWithDefaultSchema.create().test(connection))
        {
            return false;
        }
        return true;
    }
    
    @Override
    public boolean supports(DatabaseSystem databaseSystem){
        if(databaseSystem.equals(DatabaseSystem.MARIADB)){
            return true;
        }else{
            return false;
        }
    }
    
    
}
