/*
 * Assembles the role wizard from three pages in the order main, roles, privileges, keeping
 * references so callers can reach each page. It marks the wizard structure's information complete
 * as soon as the pages are added. Creation goes through a PgRoleCrerator, and the SQL preview is
 * generated from the same wizard structure whose new role the pages edit.
 */
package com.raldaro.toad.postgre.ui.wizards;

import com.raldaro.toad.postgre.ui.wizards.model.generators.PgRoleCrerator;
import com.raldaro.toad.postgre.ui.wizards.model.generators.PgRoleGenerator;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;
import com.raldaro.toad.ui.wizards.user.NewUserWizard;

import org.eclipse.swt.graphics.Image;

public class PgNewRoleWizard extends NewUserWizard {
    private PgNewRoleMainPage mainPage;
    private PgNewRoleRolesPage rolesPage;
    private PgNewRolePrivilegesPage privilegesPage;

    @Override
    public void addPages() {
        mainPage = new PgNewRoleMainPage();
        rolesPage = new PgNewRoleRolesPage();
        privilegesPage = new PgNewRolePrivilegesPage();
        addPage(mainPage);
        addPage(rolesPage);
        addPage(privilegesPage);

        // Set once here, right after the pages are added, before any page is shown.
        wizardStructure.setIsInformationComplete(true);

    }

    @Override
    protected DbObjectCreator getObjectCreator() {
        return new PgRoleCrerator();
    }

    public PgNewRoleMainPage getMainPage() {
        return mainPage;
    }

    public PgNewRoleRolesPage getRolesPage() {
        return rolesPage;
    }

    public Image getWizardImage() {
        return ImageAdapter.ROLE_NEW.getImage();
    }

    public PgNewRolePrivilegesPage getPrivilegesPage() {
        return privilegesPage;
    }

    @Override
    public String getWindowTitle() {
        return "New Role";
    }

    @Override
    public String generateCodePreview() {
        // A new generator reads the current wizard structure on each call, so the preview reflects
        // the latest page edits.
        return new PgRoleGenerator().getSqlScript(wizardStructure);
    }
}
