/*
 * Dialog that lets the user tick which objects to load immediately, shown as a checkbox tree of
 * the root objects from the performance properties. Each element's check state is read from the
 * caller's list. On OK, every tree item is walked and the list is updated in place: checked
 * objects are added and unchecked ones removed. Cancel leaves the list untouched. Select-all and
 * unselect-all buttons sit beside the tree.
 */
package com.raldaro.toad.ui.objectexplorer.dialogs;

import com.raldaro.toad.execution.IObjectsToLoad;
import com.raldaro.toad.execution.IPerformanceProperties;
import com.raldaro.toad.ui.dialogs.TTitleAreaDialog;
import com.raldaro.toad.ui.support.CheckableSupport;
import com.raldaro.toad.ui.util.viewer.TCheckboxTreeViewer;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;

import java.util.List;

import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class SelectObjectToLoadDialog extends TTitleAreaDialog {

	private Tree tree;

	private final ILabelProvider dialogLabelProvider;

	/**
	 * Root objects.
	 */
	IObjectsToLoad[] objects;
	/**
	 * Caller-owned list that supplies the initial check states and is changed in place on OK; it
	 * is stored by reference.
	 */
	private final List<IObjectsToLoad> objectToLoadList;

	/**
	 * Main dialog composite.
	 */
	private Composite mainComposite;

	/**
	 * Tree viewer for the objects.
	 */
	private CheckboxTreeViewer treeViewer;

	class DialogContentProvider implements ITreeContentProvider {
		@Override
		public void dispose() {
			// nothing 
		}

		@Override
		public Object[] getChildren(Object parentElement) {
			if (parentElement instanceof IObjectsToLoad) {
				return ((IObjectsToLoad) parentElement).getChildren();
			} else {
				return new Object[0];
			}
		}

		@Override
		public Object[] getElements(Object inputElement) {
			// The input must be the IObjectsToLoad[] array; any other input gives an empty tree.
			if (inputElement instanceof IObjectsToLoad[]) {
				return (IObjectsToLoad[]) inputElement;
			} else {
				return new Object[0];
			}
		}

		@Override
		public Object getParent(Object element) {
			return null;
		}

		@Override
		public boolean hasChildren(Object element) {
			if (element instanceof IObjectsToLoad) {
				// An object whose child array is empty shows no expand arrow.
				if (((IObjectsToLoad) element).getChildren().length != 0) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			// nothing 
		}
	}

	public SelectObjectToLoadDialog(Shell parentShell, IPerformanceProperties properties,
									List<IObjectsToLoad> loadingObjectsList, ILabelProvider labelProvider) {

		super(parentShell);
		// The roots are read once, at construction, and are not refreshed later.
		objects = properties.getRootObjects();
		objectToLoadList = loadingObjectsList;
		dialogLabelProvider = labelProvider;
	}

	@Override
	public String getWindowTitle() {
		return "Select Objects";
	}

	/** {@inheritDoc} */
	@Override
	protected void okPressed() {
		// Runs before super.okPressed so the tree items are read while the dialog is still open.
		saveItemsState(tree.getItems());
		super.okPressed();
	}

	/**
	 * Depth-first walk over the items; items whose data is not an IObjectsToLoad are left out of
	 * the list, but their children are still visited.
	 */
	private void saveItemsState(TreeItem[] items) {
		for (TreeItem item : items) {
			boolean checked = item.getChecked();
			Object data = item.getData();
			if (data instanceof IObjectsToLoad) {
				if (checked) {
					add(data);
				} else {
					remove(data);
				}
			}
			saveItemsState(item.getItems());
		}
	}

	private void remove(Object data) {
		// The contains guard here and in add keeps the list free of duplicates, so re-checking an
		// object already present is a no-op.
		if (objectToLoadList.contains(data)) {
			objectToLoadList.remove(data);
		}
	}

	private void add(Object data) {
		if (!objectToLoadList.contains(data)) {
			objectToLoadList.add((IObjectsToLoad) data);
		}
	}

	@Override
	public String getDefaultMessage() {
		return "Select objects that should be loaded immediately. Unselected will be loaded on demand.";
	}

	@Override
	public String getDefaultTitle() {
		return "Select Object Types to Load Immediately";
	}

	/** {@inheritDoc} */
	@Override
	protected Control createDialogArea(Composite parent) {
		mainComposite = new Composite(parent, SWT.NONE);
		mainComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		mainComposite.setLayout(new GridLayout(2, false));

		Composite treeComposite = new Composite(mainComposite, SWT.NONE);
		// Grabs horizontal space but not extra vertical space.
		treeComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

		FillLayout treeCompositeFl = new FillLayout(SWT.HORIZONTAL);
		treeComposite.setLayout(treeCompositeFl);

		tree =
			new Tree(treeComposite, SWT.BORDER | SWT.CHECK | SWT.MULTI | 0x800000);
		treeViewer = new TCheckboxTreeViewer(tree);
		CheckableSupport.enhance(treeViewer, false);
		// Check state comes only from membership in the caller's list, and nothing is ever grayed.
		treeViewer.setCheckStateProvider(new ICheckStateProvider() {

			@Override
			public boolean isChecked(Object element) {
				if (element instanceof IObjectsToLoad) {
					if (objectToLoadList.contains(element)) {
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			}

			@Override
			public boolean isGrayed(Object element) {
				return false;
			}
		});
		treeViewer.setContentProvider(new DialogContentProvider());
		treeViewer.setLabelProvider(dialogLabelProvider);

		// The content provider must already be set, because JFace asserts one exists when the
		// input is set.
		treeViewer.setInput(objects);

		// Read after setInput so the root items exist; it is null when there are no roots, and
		// expansion is then skipped.
		TreeItem topItem = treeViewer.getTree().getTopItem();
		ButtonsColumnComposite buttonComposite = new ButtonsColumnComposite(mainComposite);
		CheckableSupport.createSelectAllButton(treeViewer, buttonComposite, 0);
		CheckableSupport.createUnselectAllButton(treeViewer, buttonComposite, 0);

		if (topItem != null) {
			// Expands the top root one level so its direct children are visible.
			treeViewer.expandToLevel(topItem.getData(), 1);
		}

		return mainComposite;
	}
}
