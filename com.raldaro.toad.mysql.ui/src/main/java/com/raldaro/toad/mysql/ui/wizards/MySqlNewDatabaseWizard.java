/*
 * Single-page wizard that creates a MySQL database. It uses a schema-browser wizard structure,
 * MySqlDatabaseCreator to create the object and MySqlDatabaseGenerator to render the preview SQL
 * from that same structure.
 */
package com.raldaro.toad.mysql.ui.wizards;

import com.raldaro.toad.mysql.ui.wizards.model.generators.MySqlDatabaseCreator;
import com.raldaro.toad.mysql.ui.wizards.model.generators.MySqlDatabaseGenerator;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.wizards.NewDbObjectWizard;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;

import org.eclipse.swt.graphics.Image;

public class MySqlNewDatabaseWizard extends NewDbObjectWizard
{
	@Override
	public void addPages()
	{
		addPage( new MySqlNewDatabaseWizardPage() );

		// we have only one page so make information about wizard completness right here.
		wizardStructure.setIsInformationComplete( true );
	}
	
	@Override
	protected NewDbObjectWizardStructure createWizardStructure()
	{
		// MySqlNewDatabaseWizardPage casts this structure to
		// NewSchemaBrowserDbObjectWizardStructure, so the two must match.
		return new NewSchemaBrowserDbObjectWizardStructure( this );
	}
	
	@Override
	protected DbObjectCreator getObjectCreator()
	{
		return new MySqlDatabaseCreator();
	}
	
	@Override
	public String getWindowTitle()
	{
		return "New Database";
	}
	
	@Override
	public Image getWizardImage()
	{
		return ImageAdapter.NEW_DB.getImage();
	}

	@Override
	public String generateCodePreview()
	{
		// Rebuilt on each call from wizardStructure, so the preview reflects whatever the page's
		// bindings last wrote into the new object.
		return new MySqlDatabaseGenerator().getSqlScript( wizardStructure );
	}

}
