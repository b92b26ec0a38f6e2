/*
 * Defines the new-database wizard: it adds the main page and then the properties page, and
 * supplies the schema-browser wizard structure that both pages cast to and share.
 * PgDatabaseCreator creates the object, and PgDatabaseGenerator renders the SQL preview from that
 * same structure.
 */
package com.raldaro.toad.postgre.ui.wizards;

import com.raldaro.toad.postgre.ui.wizards.model.generators.PgDatabaseCreator;
import com.raldaro.toad.postgre.ui.wizards.model.generators.PgDatabaseGenerator;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.wizards.NewDbObjectWizard;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;

import org.eclipse.swt.graphics.Image;

public class PgNewDatabaseWizard extends NewDbObjectWizard {
	private PgNewDatabaseMainPage mainPage;
	private PgNewDatabasePropertiesPage propertiesPage;

	@Override
	public void addPages() {
		mainPage = new PgNewDatabaseMainPage();
		propertiesPage = new PgNewDatabasePropertiesPage();

		addPage(mainPage);
		addPage(propertiesPage);

		// Marks the structure's information complete as soon as the pages exist, without waiting
		// for input on either page.
		wizardStructure.setIsInformationComplete(true);
	}

	@Override
	protected NewDbObjectWizardStructure createWizardStructure() {
		return new NewSchemaBrowserDbObjectWizardStructure(this);
	}

	@Override
	protected DbObjectCreator getObjectCreator() {
		return new PgDatabaseCreator();
	}

	@Override
	public String getWindowTitle() {
		return "New Database";
	}

	@Override
	public Image getWizardImage() {
		return ImageAdapter.NEW_DB.getImage();
	}

	@Override
	public String generateCodePreview() {
		return new PgDatabaseGenerator().getSqlScript(wizardStructure);
	}
}
