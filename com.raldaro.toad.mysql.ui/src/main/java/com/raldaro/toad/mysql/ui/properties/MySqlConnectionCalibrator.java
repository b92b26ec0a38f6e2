/*
 * Supplies the MySQL query that counts objects during connection calibration, run against a single
 * container name. That name is taken from the connector's default container if it has a non-empty
 * name, otherwise from the currently active container, otherwise the fixed name "mysql".
 */
package com.raldaro.toad.mysql.ui.properties;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.connector.ConnectorProperties;
import com.raldaro.toad.execution.IPerformanceProperties;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.INameable;
import com.raldaro.toad.mysql.core.MySqlConnector;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;
import com.raldaro.toad.ui.connections.properties.AbstractConnectionCalibrator;
import com.raldaro.toad.util.string.Str;

/**
 * Represents class for calibration connection properties. Use at the process of creation/editing
 * connection.
 */
public class MySqlConnectionCalibrator extends AbstractConnectionCalibrator {

	/**
	 * Creates {@link MySqlConnectionCalibrator}.
	 * 
	 * @param connector
	 *            the connector
	 * @param performanceProperties
	 *            the performance properties
	 * @param connectionProperties
	 *            the connection properties
	 * @param connectionBean
	 *            the connection bean
	 */
	public MySqlConnectionCalibrator(final IConnector connector, IPerformanceProperties performanceProperties,
			ConnectorProperties connectionProperties, ConnectionBean connectionBean) {
		super(connector, performanceProperties, connectionProperties, connectionBean);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.raldaro.toad.ui.connections.properties.AbstractConnectionCalibrator#getObjectsCountCommand()
	 */
	@Override
	protected Executable getObjectsCountCommand() {
		// The connector must be a MySqlConnector, otherwise this cast throws ClassCastException.
		IDboContainer defaultContainer = ((MySqlConnector) connector).getDefaultContainer();
		// Falls back to "mysql" when the service reports no current container for this connector.
		String activeContainerName = ActiveContainerService.getInstance().getCurrentContainer(connector)
				.map(INameable::getName).orElse("mysql");
		// Example: with no default container and no active container, containerName ends up as
		// "mysql"; a default container with an empty name is skipped as if absent.
		String containerName = defaultContainer != null && !Str.isEmpty(defaultContainer.getName())
				? defaultContainer.getName()
				: activeContainerName;
		// The chosen container name is passed to the Executable alongside the query text.
		return new Executable(MySqlQueryLibrary.query("GET_OBJECTS_COUNT"), containerName);
	}
}
