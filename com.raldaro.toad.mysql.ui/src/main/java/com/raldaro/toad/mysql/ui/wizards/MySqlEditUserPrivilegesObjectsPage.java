/*
 * Lets the user pick, in a filterable checkbox tree, the objects whose privileges the
 * edit-privileges wizard will change. The tree starts from the wizard's pre-selection. The filter
 * panel and the Collapse All and Clear All buttons act on that same viewer. Item nodes are sorted
 * by name without regard to case. isPageComplete requires at least one checked item.
 * updatePageStatus writes the checked count into a label under the tree; it runs when the page is
 * built and after Clear All.
 */
package com.raldaro.toad.mysql.ui.wizards;

import com.raldaro.toad.mysql.ui.detailViewer.MySqlPermissionObjectsFilter;
import com.raldaro.toad.mysql.ui.detailViewer.MySqlPrivilegesObjectsCheckboxTreeViewer;
import com.raldaro.toad.ui.filters.TViewerFilter;
import com.raldaro.toad.ui.filters.ViewerFilterPanel;
import com.raldaro.toad.ui.objectexplorer.modelNodes.SelectableModelNodeDelegate;
import com.raldaro.toad.ui.util.WidgetUtil;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.ui.wizards.AbstractCodePreviewWizardPage;

import java.util.Comparator;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class MySqlEditUserPrivilegesObjectsPage extends AbstractCodePreviewWizardPage {
	/**
	 * Key given to ViewerFilterPanel for its filter history.
	 */
	private static final String FILTER_HISTORY_DIALOG_SETTING_PATTERN = "EditUserPrivilegesDialog";

	private class ModelNodesComparator extends ViewerComparator {
		public ModelNodesComparator(Comparator<String> comparaor) {
			super(comparaor);
		}

		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			if (e1 instanceof SelectableModelNodeDelegate) {
				SelectableModelNodeDelegate tmpDelegate = (SelectableModelNodeDelegate) e1;
				if (tmpDelegate.isItemNode()) {
					return super.compare(viewer, e1, e2);
				}
			}
			return 0;
		}
	}

	private class ObjectsViewerCheckStateListener implements ICheckStateListener {
		@Override
		public void checkStateChanged(CheckStateChangedEvent event) {
			// Refreshes the wizard buttons so isPageComplete is checked again; the selection label
			// is not touched here.
			getWizard().getContainer().updateButtons();
		}
	}

	private final ObjectsViewerCheckStateListener objectsViewerCheckStateListener = new ObjectsViewerCheckStateListener();

	private MySqlPrivilegesObjectsCheckboxTreeViewer objectsViewer;

	/**
	 * Source of the pre-selection passed to the tree viewer.
	 */
	private final MySqlEditUserPrivilegesWizard wizard;

	private Label selectionInfo;

	protected MySqlEditUserPrivilegesObjectsPage(MySqlEditUserPrivilegesWizard wizard) {
		super("Objects page");
		setTitle("Select Objects");
		setDescription("Selected objects will be enabled to have their privileges modified.");
		this.wizard = wizard;
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(composite);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(composite);

		Composite treeArea = new Composite(composite, 8388608);
		// The bottom margin of 15 leaves space under the selection label.
		GridLayoutFactory.fillDefaults().extendedMargins(0, 0, 0, 15).applyTo(treeArea);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(treeArea);
		{
			Composite filterComposite = new Composite(treeArea, 8388608);
			GridLayout filterGridLayout = LayoutFactory.createGridLayout(1, 0, 0, 0, 0);
			filterComposite.setLayout(filterGridLayout);
			WidgetUtil.setCSSClass(filterComposite, "ObjectExplorerFilterPanelComposite");
			GridData layoutData = new GridData(SWT.FILL, SWT.TOP, true, false);
			filterComposite.setLayoutData(layoutData);

			ViewerFilterPanel filterPanel = new ViewerFilterPanel(filterComposite, FILTER_HISTORY_DIALOG_SETTING_PATTERN) {
				@Override
				protected void filterCleared() {
					// After the panel's own clearing, the tree is refreshed so it shows all
					// objects again.
					super.filterCleared();

					objectsViewer.refresh();
				}
			};

			// The viewer must exist before filterPanel.register, which is called after it below.
			objectsViewer = new MySqlPrivilegesObjectsCheckboxTreeViewer(treeArea, this, wizard.getPreSelection());
			objectsViewer.addCheckStateListener(objectsViewerCheckStateListener);
			// Case-insensitive ordering, so "orders" and "Orders" compare as equal.
			objectsViewer.setComparator(new ModelNodesComparator((s1, s2) -> s1.compareToIgnoreCase(s2)));

			selectionInfo = new Label(treeArea, SWT.NONE);
			GridDataFactory.fillDefaults().grab(true, false).applyTo(selectionInfo);

			filterPanel.register(objectsViewer, new TViewerFilter[] { new MySqlPermissionObjectsFilter() });
		}

		ButtonsColumnComposite buttonsArea = new ButtonsColumnComposite(composite);
		{
			Button btnCollapseAll = buttonsArea.addButton("Collapse All");
			btnCollapseAll.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					objectsViewer.collapseAll();
				}
			});
			
			Button btnClearAll = buttonsArea.addButton("Clear All");
			btnClearAll.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// The checked elements are read before setCheckedElements empties them. Each
					// node's own selected flag is cleared, and then the check marks are removed.
					for(Object checkedObject : objectsViewer.getCheckedElements()){
						SelectableModelNodeDelegate node=(SelectableModelNodeDelegate) checkedObject;
						node.setSelected(false);
					}
					objectsViewer.setCheckedElements(new Object[]{});
					getWizard().getContainer().updateButtons();
					updatePageStatus();
				}
			});
			// The top indent of 30 separates Clear All from Collapse All.
			GridDataFactory.fillDefaults().indent(0, 30).applyTo(btnClearAll);
		}
		// Runs after the viewer is built, so the label first shows the size of the pre-selection.
		updatePageStatus();
		setControl(composite);
	}

	@Override
	public void dispose() {
		objectsViewer.removeCheckStateListener(objectsViewerCheckStateListener);
		super.dispose();
	}

	public MySqlPrivilegesObjectsCheckboxTreeViewer getViewer() {
		return objectsViewer;
	}

	@Override
	public boolean isPageComplete() {
		// Returns false before createControl or after the tree is disposed, and true only when at
		// least one item is checked.
		if (objectsViewer != null && !objectsViewer.getTree().isDisposed() && objectsViewer.getCheckedItems().size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public void updatePageStatus() {
		// Guarded in the same way as isPageComplete, so calling it before the page is built or
		// after the tree is disposed does nothing.
		if (objectsViewer != null && !objectsViewer.getTree().isDisposed()) {
			updateSelectionInfo(objectsViewer.getCheckedItems().size());
		}
	}

	public void updateSelectionInfo(int count) {
		// NLS.bind puts the count into the message, so a count of 3 gives "Selected items: 3".
		// This needs selectionInfo, which createControl creates.
		selectionInfo.setText(String.format(NLS.bind("Selected items: {0}", count)));
	}
}
