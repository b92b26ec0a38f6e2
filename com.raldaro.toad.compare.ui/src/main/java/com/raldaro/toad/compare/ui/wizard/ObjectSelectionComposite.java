package com.raldaro.toad.compare.ui.wizard;

import com.raldaro.toad.compare.ui.CompareUiRegistry;
import com.raldaro.toad.dbmodel.platform.IPlatform;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Composite that provides the compare objects UI. Depending on connection's
 * platform a different {@link IObjectDifferenceSelectionStructure} and
 * {@link IObjectDifferenceSelectionWidget} shall be provided dynamically.
 *
 */
public class ObjectSelectionComposite extends Composite {
	
	private IPlatform dbPlatform;
	private IObjectDifferenceSelectionWidget selectionWidget;
	private IObjectDifferenceSelectionStructure differenceSelectionStructure;

	/**
	 * The selection widget is built only when setDbPlatform is called.
	 */
	public ObjectSelectionComposite(Composite parent) {
		super(parent, SWT.NONE);
	}

	public IPlatform getDbPlatform() {
		return this.dbPlatform;
	}

	/**
	 * Given the dbPlatform a proper {@link IObjectDifferenceSelectionStructure} instance is
	 * first obtained from the {@link CompareUiRegistry} which in turn drives the
	 * creation of the {@link IObjectDifferenceSelectionWidget}
	 */
	public synchronized void setDbPlatform(IPlatform platform) {
		// The old widget is disposed first so widgets from two platforms never sit in this
		// composite together.
		if(selectionWidget != null) {
			selectionWidget.dispose();
		}
		this.dbPlatform = platform;
		// get the {@link IObjectDifferenceSelectionStructure}
		differenceSelectionStructure = CompareUiRegistry.getInstance().getCompareUI(platform).getSelectionStructure();

		MenuManager menuManager = new MenuManager();
		// set actions
		menuManager.add(new SelectAllDifferenceAction(null, differenceSelectionStructure));
		menuManager.add(new UnselectAllDifferenceAction(null, differenceSelectionStructure));

		// get the {@link IObjectDifferenceSelectionWidget} instance
		selectionWidget = CompareUiRegistry.getInstance().getCompareUI(this.dbPlatform).createObjectDifferenceSelectionWidget(this, differenceSelectionStructure,
				menuManager.createContextMenu(this));
		selectionWidget.getComposite().setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());

		layout();
		// Packs the whole shell because the new widget may need a different size than the old one.
		getShell().pack();
	}

	/**
	 * Requires setDbPlatform to have run first; before that the structure is null.
	 */
	public void save() {
		differenceSelectionStructure.save();
	}	
}
