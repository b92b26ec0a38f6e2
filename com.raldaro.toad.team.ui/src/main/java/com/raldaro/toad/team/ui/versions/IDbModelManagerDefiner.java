/*
 * Names a container and the connector used to reach its database.
 */
package com.raldaro.toad.team.ui.versions;

import com.raldaro.toad.core.IConnector;

public interface IDbModelManagerDefiner {
	String getContainerName();
	IConnector getConnector();
}
