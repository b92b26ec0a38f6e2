package com.raldaro.toad.mysql.ui.wizards;

import com.raldaro.toad.mysql.ui.wizards.model.generators.MySql8UserGenerator;
import com.raldaro.toad.mysql.ui.wizards.model.generators.MySqlUserCreator;
import com.raldaro.toad.mysql.ui.wizards.model.generators.MySqlUserGenerator;
import com.raldaro.toad.mysql.ui.wizards.model.generators.MySqlUserGeneratorDecorator;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectGenerator;
import com.raldaro.toad.ui.wizards.user.NewUserWizard;

/**
 * Main class for creating new users.
 * Allows to set all privileges, limitations.
 *
 */
public class MySqlNewUserWizard extends NewUserWizard {

    private MySqlNewUserMainPage mainPage;
    private MySqlNewUserPrivilegesPage privilegesPage;
    private MySqlNewUserLimitationsPage limitationsPage;

    @Override
    public void addPages() {
        mainPage = new MySqlNewUserMainPage();
        privilegesPage = new MySqlNewUserPrivilegesPage();
        limitationsPage = new MySqlNewUserLimitationsPage();

        // Page order here is the order the wizard shows them.
        addPage(mainPage);
        addPage(privilegesPage);
        addPage(limitationsPage);

        // Marked complete at once, so finishing is allowed before every page has been visited.
        wizardStructure.setIsInformationComplete(true);
    }

    /**
     * @return Related object creator for the current wizard.
     */
    @Override
    protected DbObjectCreator getObjectCreator() {
        return new MySqlUserCreator(getGenerator());
    }

    /**
     * @return creates and gets sql code for result sql code preview area on last page of the wizard.
     * @see MySqlUserGeneratorDecorator
     */
    @Override
    public String generateCodePreview() {
        // A new generator is built for each preview, so preference changes take effect on the next
        // call.
        return getGenerator().getSqlScript(wizardStructure);
    }

    private DbObjectGenerator getGenerator() {
        // The decorator gets both the base and the MySQL 8 generator, each reading the same shared
        // preferences.
        return new MySqlUserGeneratorDecorator(new MySqlUserGenerator(EdgePreferences.getInstance()),
                                               new MySql8UserGenerator(EdgePreferences.getInstance()));
    }
}
