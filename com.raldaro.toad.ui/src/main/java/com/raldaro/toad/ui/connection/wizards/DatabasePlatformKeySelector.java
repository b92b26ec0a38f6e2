/*
 * Moves the selection in a platform toolbar with the left and right arrow keys. initFilter
 * registers this object as a display-wide KeyDown filter and removes it when the toolbar is
 * disposed. A key is ignored unless the wizard's current page is the platform selection page. A
 * move deselects the old item, selects its neighbour and fires a Selection event on it, so the
 * toolbar's own listeners react as if it were clicked.
 */
package com.raldaro.toad.ui.connection.wizards;

import java.util.Objects;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

class DatabasePlatformKeySelector implements Listener {
	private final ToolBar compositeToolbar;
	private final DatabasePlatformSelectionPage databasePlatformSelectionPage;

    DatabasePlatformKeySelector(DatabasePlatformSelectionPage databasePlatformSelectionPage, ToolBar compositeToolbar) {
        this.databasePlatformSelectionPage = databasePlatformSelectionPage;
        this.compositeToolbar = Objects.requireNonNull(compositeToolbar);
    }

	void initFilter() {
		Display currentDisplay = compositeToolbar.getDisplay();
		currentDisplay.addFilter(SWT.KeyDown, this);
		compositeToolbar.addDisposeListener(disposeEvent -> currentDisplay.removeFilter(SWT.KeyDown, this));
	}

	@Override
	public void handleEvent(Event event) {
		if(!isOnPlatformSelectionPage())
			return;
		if(SWT.ARROW_RIGHT == event.keyCode)
			selectNextRightPlatform();
		if(SWT.ARROW_LEFT == event.keyCode)
			selectNextLeftPlatorm();
	}

	private boolean isOnPlatformSelectionPage() {
		IWizard wizard = databasePlatformSelectionPage.getWizard();
		IWizardContainer wizardContainer = wizard.getContainer();
		// Before the wizard has a container no page is current, so keys are ignored.
		if(wizardContainer != null) {
			IWizardPage page = wizardContainer.getCurrentPage();
			return databasePlatformSelectionPage.equals(page);
		}
		return false;
	}

	/**
	 * Stops at the first item. When nothing is selected the index is -1, and nothing is changed.
	 */
	private void selectNextLeftPlatorm() {
		int selectedPlatformIndex = getSelectedPlatformIndex();
		if(selectedPlatformIndex > 0){
			reselect(selectedPlatformIndex, selectedPlatformIndex-1);
		}
	}

	/**
	 * Stops at the last item: with 4 items, index 3 stays put. When nothing is selected the index
	 * is -1, and the first item gets selected.
	 */
	private void selectNextRightPlatform() {
		int selectedPlatformIndex = getSelectedPlatformIndex();
		if(selectedPlatformIndex != (compositeToolbar.getItemCount()-1)){
			reselect(selectedPlatformIndex, selectedPlatformIndex+1);
		}
	}

	private int getSelectedPlatformIndex() {
		ToolItem[] toolItems = compositeToolbar.getItems();
		for(int i = 0; i < toolItems.length; i++){
			if(toolItems[i].getSelection())
				return i;
		}
		return -1;
	}

	private void reselect(final int oldSelectedPlatformIndex, final int newSelectedPlatformIndex) {
		if(oldSelectedPlatformIndex >= 0)
			compositeToolbar.getItem(oldSelectedPlatformIndex).setSelection(false);
		final ToolItem toolitem = compositeToolbar.getItem(newSelectedPlatformIndex);
		toolitem.setSelection(true);
		// setSelection does not fire selection events in SWT, so the event is sent explicitly.
		toolitem.notifyListeners(SWT.Selection, new Event());
	}

}
