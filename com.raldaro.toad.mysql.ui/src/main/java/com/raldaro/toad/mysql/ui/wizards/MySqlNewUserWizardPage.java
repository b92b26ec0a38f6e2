/*
 * Base for the new-user wizard pages; it uses "New User" as both the page name and the page title.
 */
package com.raldaro.toad.mysql.ui.wizards;

import com.raldaro.toad.ui.wizards.user.NewUserWizardPage;

public abstract class MySqlNewUserWizardPage extends NewUserWizardPage {

    private static final String NEW_USER = "New User";

    protected MySqlNewUserWizardPage() {
        super(NEW_USER);
    }

    @Override
    protected String getPageTitle() {
        return NEW_USER;
    }

}
