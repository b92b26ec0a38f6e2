/*
 * The only change from the MySQL main page is that the object being edited is a WMariaSqlUser
 * bound to the given connector.
 */
package com.raldaro.toad.maria.ui.wizards;

import com.raldaro.toad.maria.ui.wizards.model.WMariaSqlUser;
import com.raldaro.toad.mysql.core.MySqlConnector;
import com.raldaro.toad.mysql.ui.wizards.MySqlNewUserMainPage;
import com.raldaro.toad.ui.wizards.model.WDbCommentedObject;

public class MariaNewUserMainPage extends MySqlNewUserMainPage {

	@Override
	protected WDbCommentedObject createWizardObject(MySqlConnector connector) {
		return new WMariaSqlUser(connector);
	}
}
