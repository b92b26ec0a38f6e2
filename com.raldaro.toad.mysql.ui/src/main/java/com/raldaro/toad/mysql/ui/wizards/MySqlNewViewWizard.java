/*
 * Supplies the MySQL pieces of the generic new-view wizard. Each factory override returns the
 * MySQL page for one wizard step, and getObjectCreator returns the creator that makes the view.
 * generateCodePreview renders the SQL script from the shared wizardStructure, which the properties
 * page fills with a WMySqlView. The properties page casts getWizard() to this class to reach that
 * structure, so it works only inside this wizard.
 */
package com.raldaro.toad.mysql.ui.wizards;

import com.raldaro.toad.mysql.ui.wizards.model.generators.MySqlDatabaseViewCreator;
import com.raldaro.toad.mysql.ui.wizards.model.generators.MySqlViewGenerator;
import com.raldaro.toad.ui.wizards.TWizardPage;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;
import com.raldaro.toad.ui.wizards.view.NewViewColumnsPage;
import com.raldaro.toad.ui.wizards.view.NewViewDbStoragesPage;
import com.raldaro.toad.ui.wizards.view.NewViewJoinsPage;
import com.raldaro.toad.ui.wizards.view.NewViewWizard;

/**
 * <p>MySqlNewViewWizard class.</p>
 */
public class MySqlNewViewWizard extends NewViewWizard {

    /*
     * (non-Javadoc)
     * @see com.raldaro.toad.ui.wizards.view.NewViewWizard#createNewViewColumnsPage(java.lang.String)
     */
    @Override
    protected NewViewColumnsPage createNewViewColumnsPage(String pageName) {
        return new MySqlNewViewColumnsPage(pageName);
    }

    /*
     * (non-Javadoc)
     * @see com.raldaro.toad.ui.wizards.view.NewViewWizard#createNewViewDbStoragesPage(java.lang.String)
     */
    @Override
    protected NewViewDbStoragesPage createNewViewDbStoragesPage(String pageName) {
        return new MySqlNewViewQueryDbStoragesPage(pageName);
    }

    /*
     * (non-Javadoc)
     * @see com.raldaro.toad.ui.wizards.view.NewViewWizard#createNewViewPropertiesPage(java.lang.String)
     */
    @Override
    protected TWizardPage createNewViewPropertiesPage(String pageName) {
        // This page reads its wizard structure by casting getWizard() to MySqlNewViewWizard.
        return new MySqlNewViewPropertiesPage(pageName);
    }

    /*
     * (non-Javadoc)
     * @see com.raldaro.toad.ui.wizards.view.NewViewWizard#getObjectCreator()
     */
    @Override
    protected DbObjectCreator getObjectCreator() {
        // A new creator is returned on every call.
        return new MySqlDatabaseViewCreator();
    }

    /*
     * (non-Javadoc)
     * @see com.raldaro.toad.ui.wizards.view.NewViewWizard#createNewViewJoins(java.lang.String)
     */
    @Override
    protected NewViewJoinsPage createNewViewJoins(String pageTitle) {
        return new MySqlNewViewJoinsPage(pageTitle);
    }

    @Override
    public String generateCodePreview() {
        // A new generator builds the script from the current wizardStructure each time, so the
        // preview reflects the latest values entered on the pages.
        return new MySqlViewGenerator().getSqlScript(wizardStructure);
    }
}
