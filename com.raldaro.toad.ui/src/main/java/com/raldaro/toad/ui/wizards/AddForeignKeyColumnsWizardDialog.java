/*
 * A dialog for defining or editing foreign key columns on a table being created. Its state lives
 * in a ForeignKeyColumnsStructure that must be set through setFkColumnsStructure before the dialog
 * area is built or an object is loaded. loadCurrentObject prepares either a fresh constraint or a
 * copy of an existing one, OK saves through the structure, and Cancel or closing the shell resets
 * it to defaults. The wizard structure must be a NewSchemaBrowserDbStorageWizardStructure when the
 * area is created.
 */
package com.raldaro.toad.ui.wizards;

import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.widgets.AbstractFKConstraintComposite;
import com.raldaro.toad.ui.wizards.model.WDbColumn;
import com.raldaro.toad.ui.wizards.model.WDbCommentedObject;
import com.raldaro.toad.ui.wizards.model.WDbForeignKeyConstraint;
import com.raldaro.toad.ui.wizards.model.WDbTable;
import com.raldaro.toad.ui.wizards.model.structure.ForeignKeyColumnsStructure;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbStorageWizardStructure;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public abstract class AddForeignKeyColumnsWizardDialog extends NewDbObjectWizardPageDialog 
{
	@Override
	public Image getWindowImage()
	{
		return ImageAdapter.FK_COLUMNS_NEW.getImage();
	}
	
	protected abstract AbstractFKConstraintComposite createFkComposite(final Composite parent);
	protected AbstractFKConstraintComposite fkComposite;	
	protected ForeignKeyColumnsStructure fkColumnsStructure;
	
	public AddForeignKeyColumnsWizardDialog(final Shell parentShell)
	{
		super(parentShell);
	}
	
	@Override
	protected Control createDialogArea(final Composite parent)
	{
		Composite createDialogArea = (Composite)super.createDialogArea(parent);
		fkComposite = createFkComposite(createDialogArea);
		// Gives the structure the foreign key columns reachable from the wizard's storage
		// structure.
		fkColumnsStructure.setMappedForeignKeys(((NewSchemaBrowserDbStorageWizardStructure)wizardStructure).getForeignKeyColumnsNavigable());
		return createDialogArea;
	}

	@Override
	protected void cancelPressed()
	{
		// Throws away unsaved edits held in the shared structure before closing.
		fkColumnsStructure.loadDefaults();
		super.cancelPressed();
	}

	@Override
	protected Control createButtonBar(final Composite parent)
	{
		Control result = super.createButtonBar(parent);
		
		// Validation runs after the buttons exist; when the current schema has no tables with keys
		// there is nothing to reference, so OK is disabled.
		fkComposite.validateCurrentKeyColumns();
					
		IDboCollection<? extends ISqlTable> tablesWithKeys = fkColumnsStructure.getCurrentSchemaTablesWithKeys();
		if (tablesWithKeys == null || tablesWithKeys.isEmpty()) 
		{
			getButton(Window.OK).setEnabled(false);
		}
			
		return result;
	}
	
	@Override
	public String getDefaultTitle()
	{
		return "Foreign Key Column(s)";
	}
	
	@Override
	public String getDefaultMessage()
	{
		return "Define table column(s) based on referenced table column(s).";
	}
	
	@Override
	public String getWindowTitle()
	{
		return fkColumnsStructure.getIsNewFk() ? "New Foreign Key Column(s)" : "Edit Foreign Key Column(s)";
	}
	
	@Override 
	protected void handleShellCloseEvent() 
	{
		// Closing the window resets the structure just as Cancel does.
		fkColumnsStructure.loadDefaults();
		super.handleShellCloseEvent();
	}

	@Override
	public void loadCurrentObject(final WDbCommentedObject originalObject)
	{
		// A null argument means a new key.
		fkColumnsStructure.setIsNewFk(originalObject == null);
		fkColumnsStructure.setCurrentContainer(wizardStructure.getCurrentContainer());
		if (originalObject == null)
		{
			WDbForeignKeyConstraint currentForeignKeyConstraint = fkColumnsStructure.getNewObject();
			currentForeignKeyConstraint.setScopeName(wizardStructure.getNewObject().getScopeName());
			// The name is FK_, the new table's name, an underscore, and one more than the number
			// of generated foreign keys; for a table ORDERS with two generated keys this gives
			// FK_ORDERS_3.
			currentForeignKeyConstraint.setName(new StringBuilder("FK_").append(wizardStructure.getNewObject().getName()).append("_").append(String.valueOf(getNewObject().getForeignKeysGenerated().size() + 1)).toString()); 
			// Referenced table and key are cleared so a new key starts without a leftover
			// reference.
			currentForeignKeyConstraint.setReferencedTableName(null);
			currentForeignKeyConstraint.setReferencedKeyConstraintName(null);
		}
		else
		{
			WDbForeignKeyConstraint originalForeignKeyConstraint = (WDbForeignKeyConstraint)originalObject;
			fkColumnsStructure.setOriginalForeignKeyConstraint(originalForeignKeyConstraint);
			// The structure's working constraint takes the original's values, and the original is
			// also registered with the structure.
			fkColumnsStructure.getNewObject().assignProperties(originalForeignKeyConstraint);
			fkColumnsStructure.loadCurrentKeyColumns();
	    }
	}

	private WDbTable<WDbColumn> getNewObject() 
	{
		// Unchecked cast; the wizard's new object must be a WDbTable.
		return (WDbTable<WDbColumn>)wizardStructure.getNewObject();
	}
	
	@Override
	protected void okPressed()
	{
		// The structure stores the edited key before the dialog closes with OK.
		fkColumnsStructure.saveInformation();
		super.okPressed();
	}
	
	public final void setFkColumnsStructure(ForeignKeyColumnsStructure value)
	{
		fkColumnsStructure = value;
	}
	
	public void setWizardStructure(NewSchemaBrowserDbObjectWizardStructure value)
	{
		super.setWizardStructure(value);
	}
}
