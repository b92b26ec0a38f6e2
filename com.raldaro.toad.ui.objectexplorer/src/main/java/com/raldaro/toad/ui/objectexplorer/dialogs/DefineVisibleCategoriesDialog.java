/*
 * Lets the user choose, in a checkbox tree, which label folder structures under a root structure
 * are visible. The content provider flattens the folder tree so that only ILabelFolderStructure
 * nodes appear as rows and other structure nodes are passed through. Each row's initial check
 * comes from its structure's isVisible. Checks are written back to the structures only when OK is
 * pressed, by walking the SWT tree items, so cancelling leaves the structures as they were.
 */
package com.raldaro.toad.ui.objectexplorer.dialogs;

import com.raldaro.toad.ui.dialogs.StatusTitleAreaDialog;
import com.raldaro.toad.ui.images.IconFactory;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.objectexplorer.IFolderStructure;
import com.raldaro.toad.ui.objectexplorer.ILabelFolderStructure;
import com.raldaro.toad.ui.support.CheckableSupport;
import com.raldaro.toad.ui.util.viewer.TCheckboxTreeViewer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class DefineVisibleCategoriesDialog extends StatusTitleAreaDialog {

    public DefineVisibleCategoriesDialog(Shell parentShell, IFolderStructure root) {
        super(parentShell);
        this.rootStructure = root;
    }

    /**
     * getElements and getChildren return the same flattened list, so the top rows are the label
     * structures nearest the root, and each row's children are found the same way.
     */
    class DialogContentProvider implements ITreeContentProvider {

        @Override
        public void dispose() {

        }

        @Override
        public Object[] getChildren(Object parentElement) {
            if (parentElement instanceof IFolderStructure) {
                return getStructures((IFolderStructure) parentElement).toArray();
            }
            return new Object[0];
        }

        @Override
        public Object[] getElements(Object inputElement) {
            if (inputElement instanceof IFolderStructure) {
                return getStructures((IFolderStructure) inputElement).toArray();
            }
            return new Object[0];
        }

        @Override
        public Object getParent(Object element) {
            // Returning null leaves the viewer no way to walk upward from an element; the dialog
            // only expands downward from the top item.
            return null;
        }

        // Collects the nearest label structures, descending through non-label ones.
        private List<ILabelFolderStructure> getStructures(IFolderStructure struct) {
            // For example, if the root's children are [group, C], group is not a label, and group
            // holds labels A and B, the result is [A, B, C]. Recursion stops at each label, so a
            // label's own children come from a later getChildren call on that label.
            List<ILabelFolderStructure> list = new ArrayList<ILabelFolderStructure>();
            for (IFolderStructure s : struct.getChildren()) {
                if (s instanceof ILabelFolderStructure) {
                    list.add((ILabelFolderStructure) s);
                } else {
                    list.addAll(getStructures(s));
                }
            }
            return list;
        }

        @Override
        public boolean hasChildren(Object element) {
            if (element instanceof IFolderStructure) {
                // A structure whose subtree holds no labels shows no expand arrow.
                return !getStructures((IFolderStructure) element).isEmpty();
            }
            return false;
        }

        @Override
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

        }
    }

    class DialogLabelProvider extends LabelProvider {

        @Override
        public Image getImage(Object element) {
            // Both casts rely on the content provider returning only ILabelFolderStructure
            // elements.
            return IconFactory.getImage(((ILabelFolderStructure) element).getImageName());
        }

        @Override
        public String getText(Object element) {
            return ((ILabelFolderStructure) element).getName();
        }
    }

    private final IFolderStructure rootStructure;
    private Tree tree;
    private CheckboxTreeViewer viewer;

    @Override
    protected Control createDialogArea(Composite parent) {
        final Composite createDialogArea = (Composite) super.createDialogArea(parent);

        // SWT.CHECK puts a checkbox on each item, and saveItemsState later reads those checks
        // directly from the items.
        tree = new Tree(createDialogArea, SWT.MULTI | SWT.BORDER | SWT.CHECK | SWT.FULL_SELECTION);
        tree.setLayoutData(new GridData(GridData.FILL_BOTH));

        viewer = new TCheckboxTreeViewer(tree);

        CheckableSupport.enhance(viewer, true);

        viewer.setCheckStateProvider(new ICheckStateProvider() {

            @Override
            public boolean isChecked(Object element) {
                // Only a label structure marked visible starts checked, and no element is ever
                // shown grayed.
                if (element instanceof ILabelFolderStructure && ((ILabelFolderStructure) element).isVisible()) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean isGrayed(Object element) {
                return false;
            }
        });
        viewer.setContentProvider(new DialogContentProvider());
        viewer.setLabelProvider(new DialogLabelProvider());
        // The root itself is not shown as a row; only the label structures found beneath it are.
        viewer.setInput(rootStructure);
        // getTopItem is null when the tree is empty; otherwise the first row is expanded one level
        // so its children show.
        TreeItem topItem = viewer.getTree().getTopItem();
        if (topItem != null) {
            viewer.expandToLevel(topItem.getData(), 1);
        }

        return parent;
    }

    @Override
    public String getDefaultTitle() {
        return "Show/Hide Categories";
    }

    @Override
    public String getDefaultMessage() {
        return "Select visible categories";
    }

    @Override
    public Image getWindowImage() {
        return ImageAdapter.FOLDER.getImage();
    }

    @Override
    public String getWindowTitle() {
        return "Show/Hide Categories";
    }

    @Override
    protected void okPressed() {
        // States are saved before super.okPressed closes the dialog, because they are read from
        // the tree widget.
        saveItemsState(tree.getItems());
        super.okPressed();
    }

    /**
     * Every item is visited recursively, but only items whose data is an ILabelFolderStructure are
     * written; items with other or no data are skipped while their sub-items are still visited.
     */
    private void saveItemsState(final TreeItem[] items) {
        for (TreeItem item : items) {
            boolean checked = item.getChecked();
            Object data = item.getData();
            if (data instanceof ILabelFolderStructure) {
                ((ILabelFolderStructure) data).setVisible(checked);
            }
            saveItemsState(item.getItems());
        }
    }
}
