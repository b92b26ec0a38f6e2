/*
 * Supplies the set of connectors a UI part works with.
 */
package com.raldaro.toad.ui.services;

import com.raldaro.toad.core.IConnector;

import java.util.Set;

public interface IMultipleConnectionsProvider
{
	public Set<IConnector> getConnections();
}
