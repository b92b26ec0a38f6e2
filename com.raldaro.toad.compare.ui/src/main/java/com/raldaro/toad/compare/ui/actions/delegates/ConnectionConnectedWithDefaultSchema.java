package com.raldaro.toad.compare.ui.actions.delegates;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.services.ActiveContainerService;

import java.util.function.Predicate;

/**
 * A predicate that specifies the connectors that are connected and has a default schema 
 *
 */
public class ConnectionConnectedWithDefaultSchema implements Predicate<IConnector> { 
 
    /**
     * True only when the connector is logged on and a current container is known for it.
     */
    @Override
    public boolean test(IConnector cn) {
        if (cn.isLoggedOn() && ActiveContainerService.getInstance().getCurrentContainer(cn).isPresent()) { 
            return true;
        } 
        return false;
    } 
    
    /**
     * Protected so instances come from create() while subclassing stays possible.
     */
    protected ConnectionConnectedWithDefaultSchema() {
    }

    /**
     * Creation pattern
     * @return instance of connected with default schema predicate
     */
    public static ConnectionConnectedWithDefaultSchema create() {
        return new ConnectionConnectedWithDefaultSchema();
    }
}
