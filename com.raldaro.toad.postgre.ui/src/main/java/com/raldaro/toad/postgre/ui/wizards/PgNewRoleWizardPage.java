/*
 * Base for the role wizard pages, giving each the page name and title New Role.
 */
package com.raldaro.toad.postgre.ui.wizards;

import com.raldaro.toad.ui.wizards.user.NewUserWizardPage;

public abstract class PgNewRoleWizardPage extends NewUserWizardPage {
    protected PgNewRoleWizardPage() {
        super("New Role");
    }

    protected String getPageTitle() {
        return "New Role";
    }

}
