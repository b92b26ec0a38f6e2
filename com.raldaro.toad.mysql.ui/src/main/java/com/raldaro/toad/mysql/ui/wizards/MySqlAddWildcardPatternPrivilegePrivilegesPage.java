/*
 * Shows the privileges that apply at database level as a checkbox table, with Check All and Clear
 * All buttons beside it. Each checkbox change and each button press refreshes the wizard buttons,
 * which runs isPageComplete. It also rewrites checkedWritableValue with a string of the checked
 * elements, and getCodePreviewObservableValues exposes that value to the code preview. The table
 * input is set only in createControl, after the viewer and buttons exist. The three listener
 * instances are created once in the constructor, so dispose can remove the same check listener
 * that createControl added.
 */
package com.raldaro.toad.mysql.ui.wizards;

import com.raldaro.toad.mysql.model.EMySqlPrivilegeLevel;
import com.raldaro.toad.mysql.model.MySqlPrivilegeList;
import com.raldaro.toad.mysql.ui.detailViewer.MySqlPrivilegesCheckboxTableViewer;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;
import com.raldaro.toad.ui.wizards.AbstractCodePreviewWizardPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class MySqlAddWildcardPatternPrivilegePrivilegesPage extends AbstractCodePreviewWizardPage {

	@Override
	public List<IObservable> getCodePreviewObservableValues() {
		List<IObservable> codePreviewObservableValues = super.getCodePreviewObservableValues();
		codePreviewObservableValues.add(checkedWritableValue);
		return codePreviewObservableValues;
	}

	private class PermissionViewerCheckStateListener implements ICheckStateListener {

		/**
		 * Refreshes the wizard buttons first, so page completion is checked again, and then
		 * publishes the new set of checked elements as a string.
		 */
		@Override
		public void checkStateChanged(CheckStateChangedEvent event) {
			getWizard().getContainer().updateButtons();
			checkedWritableValue.setValue(Arrays.toString(getViewer().getCheckedElements()));
		}

	}

	/**
	 * Serves the "Clear All" button: it unselects and ungrays every item.
	 */
	private class ClearAllSelectionListener extends SelectionAdapter {
		@Override
		public void widgetSelected(SelectionEvent e) {
			// Both flags are reset on the items themselves, and refresh then redraws the viewer
			// from those items.
			for (MySqlPrivilegesCheckboxTableViewer.MySqlPrivilegeTableItem item : permissionsViewer.getCurrentInput()) {
				item.setGrayed(false);
				item.setSelected(false);
			}

			permissionsViewer.refresh();
			getWizard().getContainer().updateButtons();
			// The string is built after the refresh, so it reflects the cleared table.
			checkedWritableValue.setValue(Arrays.toString(getViewer().getCheckedElements()));
		}
	}

	/**
	 * Serves the "Check All" button: it selects every item and clears the grayed state.
	 */
	private class CheckAllSelectionListener extends SelectionAdapter {
		@Override
		public void widgetSelected(SelectionEvent e) {
			// Grayed is cleared as well as selected being set, so no row is left in the mixed
			// state after Check All.
			for (MySqlPrivilegesCheckboxTableViewer.MySqlPrivilegeTableItem item : permissionsViewer.getCurrentInput()) {
				item.setGrayed(false);
				item.setSelected(true);
			}

			permissionsViewer.refresh();
			getWizard().getContainer().updateButtons();
			checkedWritableValue.setValue(Arrays.toString(getViewer().getCheckedElements()));
		}
	}

	/**
	 * These listener instances are kept in fields so the same check-state listener object can be
	 * removed again in dispose.
	 */
	private final PermissionViewerCheckStateListener permissionViewerCheckStateListener;
	private final ClearAllSelectionListener clearAllSelectionListener;
	private final CheckAllSelectionListener checkAllSelectionListener;
	private MySqlPrivilegesCheckboxTableViewer permissionsViewer;

	public MySqlAddWildcardPatternPrivilegePrivilegesPage(MySqlAddWildcardPatternPrivilegeWizard wizard) {
		super("Privileges");
		// The wizard argument is not stored; the page reaches its wizard through getWizard.
		permissionViewerCheckStateListener = new PermissionViewerCheckStateListener();
		clearAllSelectionListener = new ClearAllSelectionListener();
		checkAllSelectionListener = new CheckAllSelectionListener();
		setTitle("Specify the privileges that will be granted for databases.");
		setDescription("Privileges");
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		// Two columns, with the table area on the left and the buttons column on the right.
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(composite);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(composite);

		Composite tableArea = new Composite(composite, 8388608);
		GridLayoutFactory.fillDefaults().applyTo(tableArea);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(tableArea);
		{
			permissionsViewer = createPermissionsViewer(tableArea);
			permissionsViewer.addCheckStateListener(permissionViewerCheckStateListener);
		}

		ButtonsColumnComposite buttonsArea = new ButtonsColumnComposite(composite);
		{
			Button btnCheckAll = buttonsArea.addButton("Check All");
			btnCheckAll.addSelectionListener(checkAllSelectionListener);

			Button btnClearAll = buttonsArea.addButton("Clear All");
			btnClearAll.addSelectionListener(clearAllSelectionListener);
		}

		setControl(composite);

		// The input is a fresh list copied from the database-level privileges, and it is handed to
		// the viewer only after setControl.
		List<MySqlPrivilegeList> currentInput = new ArrayList<>();
		EMySqlPrivilegeLevel level = EMySqlPrivilegeLevel.DATABASE;

		for (MySqlPrivilegeList privilegeType : level.getAllLevelApplicablePrivileges()) {
			currentInput.add(privilegeType);
		}

		permissionsViewer.setInput(currentInput);
	}

	/**
	 * Holds Arrays.toString of the viewer's checked elements; it stays at its initial value until
	 * the first check change or button press.
	 */
	WritableValue<String> checkedWritableValue = new WritableValue<String>();

	private MySqlPrivilegesCheckboxTableViewer createPermissionsViewer(Composite tableArea) {
		// A bordered check list whose rows highlight across their full width.
		MySqlPrivilegesCheckboxTableViewer permissionsViewer = MySqlPrivilegesCheckboxTableViewer.newCheckList(tableArea, SWT.BORDER
				| SWT.FULL_SELECTION);
		return permissionsViewer;
	}

	@Override
	public void dispose() {
		// Removes the listener before the superclass dispose runs.
		this.permissionsViewer.removeCheckStateListener(permissionViewerCheckStateListener);
		super.dispose();
	}

	public MySqlPrivilegesCheckboxTableViewer getViewer() {
		return permissionsViewer;
	}

	/**
	 * Requires createControl to have run, because the viewer is null before that. The method
	 * returns true on the first checked element whose item also reports isSelected. For example,
	 * with nothing checked the loop never runs and the result is false.
	 */
	public boolean isPageComplete() {
		for (Object checkedObject : getViewer().getCheckedElements()) {
			MySqlPrivilegesCheckboxTableViewer.MySqlPrivilegeTableItem node = (MySqlPrivilegesCheckboxTableViewer.MySqlPrivilegeTableItem) checkedObject;
			if (node.isSelected()) {
				return true;
			}
		}
		return false;
	}
}
