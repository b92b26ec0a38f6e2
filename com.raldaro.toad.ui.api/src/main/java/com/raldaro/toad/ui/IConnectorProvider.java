package com.raldaro.toad.ui;

import com.raldaro.toad.core.IConnector;

/**
 * This is simple abstraction for access to connection, which can be null.
 * Implemented in objects, who control some "space" and need to access
 * 'active' connector, not depending on any logic of particular implementing class.
 * See {@link IProgressVisualizable}.
 * 
 */
@FunctionalInterface
public interface IConnectorProvider {
    /** May return null if connection is not available */
    IConnector getConnector();
}
