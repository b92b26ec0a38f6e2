/*
 * Wizard that creates a PostgreSQL schema. It has one PgNewSchemaMainPage and a
 * NewSchemaBrowserDbObjectWizardStructure, which is the type that PgNewSchemaWizardPage casts the
 * structure to. Creation is delegated to PgSchemaCreator, and the code preview is SQL that
 * PgSchemaGenerator builds from the current structure.
 */
package com.raldaro.toad.postgre.ui.wizards;

import com.raldaro.toad.postgre.ui.wizards.model.generators.PgSchemaCreator;
import com.raldaro.toad.postgre.ui.wizards.model.generators.PgSchemaGenerator;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.wizards.NewDbObjectWizard;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;

import org.eclipse.swt.graphics.Image;

public class PgNewSchemaWizard extends NewDbObjectWizard {
    private PgNewSchemaMainPage mainPage;

    @Override
    public void addPages() {
        mainPage = new PgNewSchemaMainPage();
        addPage(mainPage);

        // The single page holds all required input, so the structure is marked complete as soon as
        // the page is added.
        wizardStructure.setIsInformationComplete(true);
    }

    @Override
    protected NewDbObjectWizardStructure createWizardStructure() {
        return new NewSchemaBrowserDbObjectWizardStructure(this);
    }

    @Override
    protected DbObjectCreator getObjectCreator() {
        return new PgSchemaCreator();
    }

    @Override
    public String getWindowTitle() {
        return "New Schema";
    }

    @Override
    public Image getWizardImage() {
        return ImageAdapter.SCHEMA_NEW.getImage();
    }

    @Override
    public String generateCodePreview() {
        // A fresh generator is used on each call, so the preview is built from the structure's
        // current state.
        PgSchemaGenerator generator = new PgSchemaGenerator();
        return generator.getSqlScript(wizardStructure);
    }
}
