/*
 * Driver selection table bound to a MySQL connector and its connection bean. It starts from the
 * connector's current driver path, copies every default-driver change into the bean, and on OK
 * writes the adapter matching the default driver back to the connector. The table is disabled
 * while the connector is logged on or still connecting.
 */
package com.raldaro.toad.mysql.ui.properties;

import com.raldaro.toad.adapter.AbstractDatabaseAdapter;
import com.raldaro.toad.model.ConnectorStatus;
import com.raldaro.toad.mysql.core.MySqlConnector;
import com.raldaro.toad.mysql.core.MySqlPlatformFamily;
import com.raldaro.toad.mysql.ui.widgets.MySqlDriverTable;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;

import java.util.Optional;

import org.eclipse.swt.widgets.Composite;

/**
 * Mysql connection driver table is a table mysql drivers to connect.
 * 
 */
public class MySqlConnectionDriverTable extends MySqlDriverTable {
	
	private final MySqlConnector connector;
	private final ConnectionBean connectionBean;

	/**
	 * Creates mysql connection driver table for specified parameters.
	 * 
	 * @param parent the parent
	 * @param groupName the group name
	 * @param cn the cn
	 * @param connectionBean the connection bean
	 */
	public MySqlConnectionDriverTable(Composite parent, String groupName,MySqlConnector cn, ConnectionBean connectionBean) {
		// cn is dereferenced here, so it must be non-null.
		super(parent, groupName, true, cn.getDatabaseAdapter().getDriverPath(), true);
		this.connector = cn;
		this.connectionBean = connectionBean;
							
		// Disabled during an active or pending connection so the driver cannot be changed under
		// it.
		this.setEnabled(!cn.isLoggedOn() && cn.getStatus() != ConnectorStatus.CONNECTING);
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.mysql.ui.widgets.MySqlDriverTable#doResetAdapters()
	 */
	@Override
	protected void doResetAdapters() {
		super.doResetAdapters();
		if (connector != null) {
			// After the superclass resets the adapters, the connector's current driver path is
			// selected again as the default.
			setDefaultDriver(connector.getDatabaseAdapter().getDriverPath());
		}
	}

	@Override
	public void performOk() {
		super.performOk();
		if (connector == null) {
			return;
		}

		// The first adapter that matches the default driver is taken; if the list is non-empty but
		// none matches, the connector keeps its previous adapter.
		for (AbstractDatabaseAdapter adapter : activeAdapters) {
			if (adapter.match(getDefaultDriver())) {
				connector.setDatabaseAdapter(adapter);
				break;				
			}
		}
		
		// With no active adapters at all the connector gets the EMPTY adapter.
		if (activeAdapters.isEmpty()) {
			connector.setDatabaseAdapter(MySqlPlatformFamily.EMPTY);
		}
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.mysql.ui.widgets.MySqlDriverTable#setDefaultDriver(java.lang.String)
	 */
	@Override
	public void setDefaultDriver(String defaultDriver) {
		super.setDefaultDriver(defaultDriver);
		// Every default-driver change is copied to the bean, so connectionBean must be non-null.
		connectionBean.setDriverPath(defaultDriver);
		if (connector == null) {
			return;
		}
	}
	
	/**
	 * Only majorVersion is used for the lookup; minorVersion has no effect on the result.
	 */
	public Optional<AbstractDatabaseAdapter> findAdapter(String minorVersion, String majorVersion) {
		return MySqlSugestDriverProvider.create(majorVersion, getActiveAdapters())
				.findAdapter();
	}
	
}
