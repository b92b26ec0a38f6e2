/*
 * Declares one accessor that returns an IConnector to callers.
 */
package com.raldaro.toad.ui.services;

import com.raldaro.toad.core.IConnector;

public interface IConnectorSupplier {

	IConnector getConnector();
}
