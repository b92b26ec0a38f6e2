/*
 * A dialog that edits one table column through a working copy. The subclass supplies the column
 * object, the properties composite and a name validator. loadCurrentObject copies the edited
 * column into the working copy, and OK or OK+Add copy the working copy back. The validator checks
 * the name against the sibling columns of the wizard's new storage object, which
 * setWizardStructure passes in. Next to OK the dialog can show an OK+Add button that closes with
 * its own return code, and both buttons stay disabled while the column name is empty.
 */
package com.raldaro.toad.ui.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IModel;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.widgets.AbstractColumnPropertiesComposite;
import com.raldaro.toad.ui.wizards.model.WDbColumn;
import com.raldaro.toad.ui.wizards.model.WDbCommentedObject;
import com.raldaro.toad.ui.wizards.model.WDbStorage;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;
import com.raldaro.toad.ui.wizards.model.validators.ValidatorDbObjectNameValue;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.AggregateValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractAddColumnWizardDialog extends NewDbObjectWizardPageDialog
{
	private AbstractColumnPropertiesComposite addColumnComposite;
	protected final IConnector connector;
	/**
	 * Working copy bound to the composite; createSubItem creates it once in the constructor, and
	 * it is reused for every column that is loaded.
	 */
	protected final WDbCommentedObject currentItem;
	private boolean hideOkAddButton;
	/**
	 * The column being edited; it only receives the working copy's values when OK or OK+Add is
	 * pressed, so Cancel leaves it untouched. getWindowTitle reads its name, so loadCurrentObject
	 * must run before the title is requested.
	 */
	protected WDbCommentedObject originalItem;
	private final List<WDbColumn> typedColumns = new ArrayList<WDbColumn>();
	private final ValidatorDbObjectNameValue<WDbColumn> columnNameValidator;
	
	public AbstractAddColumnWizardDialog(Shell parentShell, IConnector connector)
	{
		super(parentShell);
		this.connector = connector;
		columnNameValidator = createNameValidator();
		// Duplicate names are checked only against the in-memory sibling columns set in
		// setScopeSubItems, not against the database.
		columnNameValidator.setIsCheckDatabaseDuplicateNeeded(false);
		currentItem = createSubItem();
	}

	@Override
	public Image getWindowImage()
	{
		return ImageAdapter.COLUMN_NEW.getImage();
	}
	
	@Override 
	protected void buttonPressed(int buttonId) 
	{
		// 666 is the id given to the OK+Add button in createButtonsForButtonBar; any other id goes
		// to the default handling.
		if (666 == buttonId)
		{
			okAddPressed();
		}
		else
		{
			super.buttonPressed(buttonId);
		}
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		if (hideOkAddButton)
		{
			super.createButtonsForButtonBar(parent);
		}
		else
		{	
			// Created before the standard buttons so it comes ahead of them in the bar; its first
			// enabled state follows the worst binding validation severity and is enabled only
			// below ERROR.
			Button okAddButton = createButton(parent, 666, "OK+Add", false);
			super.createButtonsForButtonBar(parent);
			if (this.getBindingContext() != null && okAddButton != null && !okAddButton.isDisposed())
			{
				okAddButton.setEnabled(AggregateValidationStatus.getStatusMaxSeverity(this.getBindingContext().getValidationStatusProviders()).getSeverity() < IStatus.ERROR);	
			}
		}
	}
	
	protected abstract AbstractColumnPropertiesComposite createComposite(Composite parent);
	
	@Override
	protected Control createDialogArea(Composite parent)
	{
		Control result = super.createDialogArea(parent);
		
		addColumnComposite = createComposite((Composite)result);
		addColumnComposite.init(wizardStructure.getConnector(), columnNameValidator);
		return result;
	}
	
	protected abstract ValidatorDbObjectNameValue<WDbColumn> createNameValidator();
	protected abstract WDbColumn createSubItem();

	@Override
	public String getDefaultTitle() 
	{
		return "Column";
	}
	
	@Override
	public String getDefaultMessage() 
	{
		return "Define table column.";
	}
	
	@Override
	public String getWindowTitle()
	{
		return Str.isEmpty(originalItem.getName()) ? "New Column" : "Edit Column";
	}
	
	protected abstract int getMaxCharCountConstant();
	
	public void hideOkAddButton()
	{
		hideOkAddButton = true;
	}
	
	@Override
	public final void loadCurrentObject(WDbCommentedObject value)
	{
		originalItem = value;
		((WDbColumn)currentItem).assignProperties((WDbColumn)originalItem);
	}

	private void okAddPressed()
	{
		((WDbColumn)originalItem).assignProperties((WDbColumn)currentItem);
		// Closing with 666 instead of Window.OK lets the caller tell OK+Add apart from plain OK.
		setReturnCode(666);
		close();
    }

	@Override
	protected void okPressed()
	{
		((WDbColumn)originalItem).assignProperties((WDbColumn)currentItem);
		super.okPressed();
	}
	
	@Override
	public void setErrorMessage(String newErrorMessage)
	{
		super.setErrorMessage(newErrorMessage);
		
		Button okAddButton = getButton(666); 
		
		if (okAddButton != null)
		{
			// OK+Add needs both no error message and a non-empty name; OK keeps the state the base
			// class gave it and is also disabled while the name is empty.
			okAddButton.setEnabled(newErrorMessage == null && isColumnNameNotEmpty());
		}
		
		Button okButton = getButton(Window.OK); 
		
		if (okButton != null)
		{
			okButton.setEnabled(okButton.getEnabled() && isColumnNameNotEmpty());
		}
	}
	
	private boolean isColumnNameNotEmpty()
	{
		return !Str.isEmpty(currentItem.getName());
	}
	
	/**
	 * Fills the validator's unique-item list with the sibling columns, and every item must be a
	 * WDbColumn or the cast throws ClassCastException. The list is cleared first so repeated calls
	 * do not pile up entries.
	 */
	private final void setScopeSubItems(List<? extends IModel> value)
	{
		typedColumns.clear();
		for (IModel currentItem : value)
		{
			typedColumns.add((WDbColumn)currentItem);
		}
		columnNameValidator.setUniqueItems(typedColumns);
		columnNameValidator.setCurrentValidatingItem((WDbColumn)originalItem);
	}
	
	@Override
	public final void setWizardStructure(NewSchemaBrowserDbObjectWizardStructure value)
	{
		super.setWizardStructure(value);
		// The structure's new object must be a WDbStorage; its column list becomes the scope for
		// name uniqueness.
		setScopeSubItems(((WDbStorage)value.getNewObject()).getColumns());
	}
}
