/*
 * Assembles the new-user wizard from the MariaDB main page and the MySQL privileges and
 * limitations pages, and uses the MySQL user generator both to create the user and to preview its
 * SQL.
 */
package com.raldaro.toad.maria.ui.wizards;

import com.raldaro.toad.mysql.ui.wizards.MySqlNewUserLimitationsPage;
import com.raldaro.toad.mysql.ui.wizards.MySqlNewUserPrivilegesPage;
import com.raldaro.toad.mysql.ui.wizards.model.generators.MySqlUserCreator;
import com.raldaro.toad.mysql.ui.wizards.model.generators.MySqlUserGenerator;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;
import com.raldaro.toad.ui.wizards.user.NewUserWizard;

public class MariaNewUserWizard extends NewUserWizard {

	@Override
	public void addPages() {
		addPage(new MariaNewUserMainPage());
		addPage(new MySqlNewUserPrivilegesPage());
		addPage(new MySqlNewUserLimitationsPage());

		// The completeness flag is set on the shared wizardStructure as soon as the three pages
		// are added.
		wizardStructure.setIsInformationComplete(true);
	}

	@Override
	protected DbObjectCreator getObjectCreator() {
		return new MySqlUserCreator(new MySqlUserGenerator(EdgePreferences.getInstance()));
	}

	@Override
	public String generateCodePreview() {
		// A new generator is built on each preview call; it reads the same wizardStructure that
		// the creator's generator works from.
		return new MySqlUserGenerator(EdgePreferences.getInstance()).getSqlScript(wizardStructure);
	}

}
