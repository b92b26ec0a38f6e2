package com.raldaro.toad.postgre.ui.wizards.schemabrowser.type;

import com.raldaro.toad.ui.wizards.ManualSortingListUserInteraction;
import com.raldaro.toad.ui.wizards.NewDbObjectWizardPageDialog;
import com.raldaro.toad.ui.wizards.model.WDbCommentedObject;
import com.raldaro.toad.ui.wizards.model.databinding.observable.PageViewerInputChangeListener;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * Common items list user interaction for Postgresql type wizard.
 */
public abstract class PgTypeItemsUserInteraction extends ManualSortingListUserInteraction
{

	/**
	 * Handed to each properties dialog so it can reach the connector and sibling items for
	 * validation.
	 */
	protected NewSchemaBrowserDbObjectWizardStructure dbTypeWizardStructure;

	/**
	 * Method for creation of edited element. Element is of type defined by particular implementation.
	 * 
	 * @return newly created element
	 */
	protected abstract WDbCommentedObject createItem();

	/**
	 * Method for creation of item properties edition dialog. Dialog page is of type defined by particular implementation.
	 * 
	 * @return descendant of db item properties dialog.
	 */
	protected abstract NewDbObjectWizardPageDialog createPropertiesDialog();

	/**
	 * The new item is added to the list only after OK; on cancel it is dropped.
	 */
	public void createSubItem()
	{
		WDbCommentedObject newItem = createItem();
		NewDbObjectWizardPageDialog itemProperties = createPropertiesDialog();
		// Object must be loaded before the structure is set, because the dialog's uniqueness check
		// uses the loaded original.
		itemProperties.loadCurrentObject(newItem);
		itemProperties.setWizardStructure(dbTypeWizardStructure);
		if (itemProperties.open() == Window.OK)
		{
			observableList.add(newItem);
		}
	}

	public void editSubItem(ISelection subItemSelection)
	{
		NewDbObjectWizardPageDialog attributeProperties = createPropertiesDialog();
		WDbCommentedObject contextItem = (WDbCommentedObject) ((IStructuredSelection) subItemSelection).getFirstElement();
		attributeProperties.loadCurrentObject(contextItem);
		attributeProperties.setWizardStructure(dbTypeWizardStructure);
		// The item is edited in place by the dialog, so the viewer is refreshed whatever the
		// dialog returns.
		attributeProperties.open();
		((PageViewerInputChangeListener) viewInputChangeListener).getPageViewer().update(contextItem, null);
	}

	/**
	 * Method for getting of shell for removing message dialog to belong.
	 * 
	 * @return shell
	 */
	protected abstract Shell getParentShell();

	/**
	 * Method for testing if delete of an item is confirmed or declined.
	 * 
	 * @return true if delete is confirmed otherwise false
	 */
	protected abstract boolean isRemoveConfirmed();

	public void removeSubItem(Object item)
	{
		if (isRemoveConfirmed())
		{
			// Notifies the listener by hand after removal so the page viewer and dependent state
			// refresh.
			observableList.remove(item);
			viewInputChangeListener.handleListChange(null);
		}
	}

	public final void setDbTypeWizardStructure(NewSchemaBrowserDbObjectWizardStructure value)
	{
		dbTypeWizardStructure = value;
	}

}
