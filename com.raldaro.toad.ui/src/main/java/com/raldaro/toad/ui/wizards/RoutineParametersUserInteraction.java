/*
 * Handles create, edit and remove of routine parameters in a sortable list: each action opens a
 * subclass-built properties dialog or a confirmation, then updates observableList and notifies
 * viewInputChangeListener. setWizardStructure must be called before createParameter or
 * editParameter, as both read the stored structure.
 */
package com.raldaro.toad.ui.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.wizards.model.WRoutineParameter;
import com.raldaro.toad.ui.wizards.model.databinding.observable.PageViewerInputChangeListener;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public abstract class RoutineParametersUserInteraction extends ManualSortingListUserInteraction {
	
	protected NewSchemaBrowserDbObjectWizardStructure dbRoutineWizardStructure;

	public void createParameter() {
		// The new parameter joins observableList only if the dialog returns OK; on cancel it is
		// discarded.
		WRoutineParameter newParameter = createRoutineParameter(dbRoutineWizardStructure.getConnector());
		NewDbObjectWizardPageDialog parameterProperties = createPropertiesDialog();
		// Loading comes before setWizardStructure because RoutineParameterPropertiesDialog reads
		// the loaded parameter when it receives the structure.
		parameterProperties.loadCurrentObject(newParameter);
		parameterProperties.setWizardStructure(dbRoutineWizardStructure);
		if (parameterProperties.open() == Window.OK)
			observableList.add(newParameter);
	}

	protected abstract NewDbObjectWizardPageDialog createPropertiesDialog();

	protected abstract WRoutineParameter createRoutineParameter(IConnector connector);

	/**
	 * The dialog changes the selected parameter in place on OK; only the first selected element is
	 * edited, and the selection must be an IStructuredSelection.
	 */
	public void editParameter(ISelection parameterSelection) {
		NewDbObjectWizardPageDialog parameterProperties = createPropertiesDialog();
		WRoutineParameter currentParameter = (WRoutineParameter) ((IStructuredSelection) parameterSelection)
				.getFirstElement();
		parameterProperties.loadCurrentObject(currentParameter);
		parameterProperties.setWizardStructure(dbRoutineWizardStructure);
		parameterProperties.open();

		((PageViewerInputChangeListener) viewInputChangeListener).getPageViewer().update(currentParameter, null);
		viewInputChangeListener.handleListChange(null);
	}
	
	protected abstract Shell getParentShell();
	
	private boolean isRemoveConfirmed() {
		return SheetMessageDialog.openConfirm(getParentShell(), 
				"Remove Parameter", "Do you really want to remove selected parameters?");
	}

	public void removeParameter(Object item) {
		// If the user declines, the list is left as it was.
		if (isRemoveConfirmed()) {
			observableList.remove(item);
			viewInputChangeListener.handleListChange(null);
		}
	}

	public final void setWizardStructure(NewSchemaBrowserDbObjectWizardStructure value) {
		this.dbRoutineWizardStructure = value;
	}
}
