/*
 * Drives the PostgreSQL new-type wizard. addPages first seeds the shared wizard structure with an
 * empty WPgType and its default lists, then adds the main, composite-attribute, enum-label and
 * base-type pages in that order. Defaults for the typmod functions and the like/element type are
 * filled on a background task after the structure has been marked complete. On finish, the chosen
 * type kind picks the after-wizard action, and the SQL preview is generated from the same
 * structure.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.type;

import com.raldaro.toad.model.TypType;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.postgre.ui.wizards.model.WPgType;
import com.raldaro.toad.postgre.ui.wizards.model.generators.PgTypeCreator;
import com.raldaro.toad.postgre.ui.wizards.model.generators.PgTypeGenerator;
import com.raldaro.toad.postgre.ui.wizards.model.structure.NewPgTypeWizardStructure;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.objectexplorer.wizards.NewTypeWizard;
import com.raldaro.toad.ui.wizards.NewDbObjectWizard;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;

import java.util.concurrent.CompletableFuture;

import org.eclipse.swt.graphics.Image;

public class PgNewTypeWizard extends NewTypeWizard
{

	/**
	 * Kept so getMainPage can hand the main page to other code; it is null until addPages runs.
	 */
	private PgNewMainTypeWizardPage mainPage;

	@Override
	public void addPages()
	{
		// initialize empty types
		loadWizardStructure();

		// create pages including main page
		mainPage = new PgNewMainTypeWizardPage();
		addPage(mainPage);

		// attribute page
		addPage(new PgNewCompositeTypeWizardPage());

		// new label page
		addPage(new PgNewEnumerateTypeWizardPage());

		// new base type wizard page
		addPage(new PgNewBaseTypeWizardPage());
	}

	@Override
	protected NewPgTypeWizardStructure createWizardStructure()
	{
		return new NewPgTypeWizardStructure(this);
	}

	public final PgNewMainTypeWizardPage getMainPage()
	{
		return mainPage;
	}

	@Override
	protected DbObjectCreator getObjectCreator()
	{
		return new PgTypeCreator();
	}

	private void loadWizardStructure()
	{
		WPgType type = new WPgType();
		wizardStructure.setNewObject(type);

		// The cast relies on wizardStructure being the NewPgTypeWizardStructure that
		// createWizardStructure builds.
		NewPgTypeWizardStructure typeStructures = (NewPgTypeWizardStructure) wizardStructure;
		typeStructures.loadDefaults();

		wizardStructure.setIsInformationComplete(true);

		// default values are filled in the background
		CompletableFuture.runAsync(() ->
		{
			loadTypeModeIn(type, typeStructures);
			loadTypeMOdeOut(type, typeStructures);
			loadTypeName(type);
		});
	}

	private void loadTypeName(WPgType type)
	{
		// Takes the first name from the connector's type list, or "" when that list is empty; the
		// same name seeds both like and element.
		String name = wizardStructure.getConnector().getDataTypeHelper().getTypes(true).stream().map(DbDataType::getName).findFirst().orElse("");

		type.setLike(name);
		type.setElement(name);
	}

	private void loadTypeMOdeOut(WPgType type, NewPgTypeWizardStructure typeStructures)
	{
		if (typeStructures.getTypmodOutFuncions().length > 0)
		{
			type.setTypmodOut(typeStructures.getTypmodOutFuncions()[0]);
		}
	}

	private void loadTypeModeIn(WPgType type, NewPgTypeWizardStructure typeStructures)
	{
		if (typeStructures.getTypmodInFuncions().length > 0)
		{
			type.setTypmodIn(typeStructures.getTypmodInFuncions()[0]);
		}
	}

	@Override
	public boolean performFinish()
	{
		// Base types open the generated script in an SQL worksheet; every other TypType is created
		// directly.
		if (((WPgType) wizardStructure.getNewObject()).getTypType() == TypType.BASE)
		{
			afterWizardAction = NewDbObjectWizard.AfterWizardAction.OPEN_IN_SQL_WORKSHEET_WITHOUT_SELECTION;
		}
		else
		{
			afterWizardAction = NewDbObjectWizard.AfterWizardAction.CREATE;
		}
		return super.performFinish();
	}

	@Override
	public Image getWizardImage()
	{
		return ImageAdapter.TYPE_NEW.getImage();
	}

	@Override
	public String generateCodePreview()
	{
		return new PgTypeGenerator().getSqlScript(wizardStructure);
	}
}
