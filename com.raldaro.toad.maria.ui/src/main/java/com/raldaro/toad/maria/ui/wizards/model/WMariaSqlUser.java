/*
 * Wizard model for a MariaDB user that keeps the MySQL user model apart from one option.
 */
package com.raldaro.toad.maria.ui.wizards.model;

import com.raldaro.toad.mysql.core.MySqlConnector;
import com.raldaro.toad.mysql.model.options.UserPasswordExpireOptions;
import com.raldaro.toad.mysql.ui.wizards.model.WMySqlUser;

public class WMariaSqlUser extends WMySqlUser {

	public WMariaSqlUser(MySqlConnector connector)
	{
		super(connector);
	}

	@Override
	protected void initUserSpecificOptions(MySqlConnector connectedTo)
	{
		// Whatever the connection, password expiry is set to NOT_SUPPORTED; the connector is not
		// read.
		setPasswordExpireOption(UserPasswordExpireOptions.NOT_SUPPORTED);
	}

}
