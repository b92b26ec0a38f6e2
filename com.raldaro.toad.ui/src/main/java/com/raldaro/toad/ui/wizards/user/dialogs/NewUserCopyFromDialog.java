/*
 * Selection dialog that lists role objects in a table with an added User column showing display
 * names. Each object is wrapped as an unselected WSelectableAliasedDbo. prepareInput builds the
 * item list through prepareScopeItems and addSelectableAliasedDbo. The title, message and
 * connector fixed at construction serve as the window title, default title, default message and
 * connector for the base dialog.
 */
package com.raldaro.toad.ui.wizards.user.dialogs;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IRole;
import com.raldaro.toad.ui.dialogs.AbstractObjectSelectionDialog;
import com.raldaro.toad.ui.dialogs.ObjectSelectionDialogTableInput;
import com.raldaro.toad.ui.dialogs.ObjectSelectionDialogTableItem;
import com.raldaro.toad.ui.wizards.TableLabelProvider;
import com.raldaro.toad.ui.wizards.model.ISelectableDboListItem;
import com.raldaro.toad.ui.wizards.model.view.WSelectableAliasedDbo;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

public abstract class NewUserCopyFromDialog<T extends IRole> extends AbstractObjectSelectionDialog<T> {

    private final String title;
    private final String message;
    private final IConnector connector;

    public NewUserCopyFromDialog(Shell parentShell, IConnector con, List<T> users, String title, String message) {
        super(parentShell, users);
        this.title = title;
        this.message = message;
        this.connector = con;
    }

    @Override
    public String getWindowTitle() {
        return title;
    }

    @Override
    protected void createTextColumns(TableViewer viewer) {
        super.createTextColumns(viewer);
        
        // Appended after the base class's columns with width 300. Both label methods cast the row
        // element to ObjectSelectionDialogTableItem, so the input must hold only such items.
        TableViewerColumn tableNameColumn = super.createTableTextColumn(viewer, "User", 300, SWT.NONE);
        tableNameColumn.setLabelProvider(new TableLabelProvider() {
            @Override
            public String getColumnText(Object element, int columnIndex) {
                return ((ObjectSelectionDialogTableItem) element).getDisplayName();
            }

            public void update(ViewerCell cell) {
                cell.setText(((ObjectSelectionDialogTableItem) cell.getElement()).getDisplayName());
            }
        });
    }

    /**
     * Prepares scope items
     */
    protected void prepareScopeItems(List<ISelectableDboListItem> dbScopeObjects) {
        // Walks the inherited objects field in order, so the rows follow that list; an empty list
        // gives an empty table.
        for (IDbo currentItem : objects) {
            addSelectableAliasedDbo(currentItem, dbScopeObjects);
        }
    }

    /**
     * Returns list of selected objects in dialog
     * 
     * @return list of selected objects in dialog
     */
    public List<List<ISelectableDboListItem>> getSelectedObjects() {
        // Returns the inherited databaseObjects list itself, not a copy, so changes made by the
        // caller reach the dialog.
        return databaseObjects;
    }
    
    @Override
    protected ObjectSelectionDialogTableInput prepareInput() {
        // A new list is built on every call, so repeated calls do not pile up items.
        List<ISelectableDboListItem> result = new ArrayList<ISelectableDboListItem>();
        prepareScopeItems(result);
        return ObjectSelectionDialogTableInput.forSelectableItems(result);
    }

    /**
     * Adds new scope item
     */
    protected WSelectableAliasedDbo addSelectableAliasedDbo(IDbo dbo, List<ISelectableDboListItem> dbScopeObjects) {
        WSelectableAliasedDbo result = new WSelectableAliasedDbo();
        result.setDbo(dbo);
        // Nothing is preselected.
        result.setIsSelected(false);
        dbScopeObjects.add(result);
        return result;
    }

    @Override
    public String getDefaultTitle() {
        // Same as the title passed to the constructor.
        return getWindowTitle();
    }

    @Override
    public String getDefaultMessage() {
        return message;
    }

    @Override
    protected IConnector getConnector() {
        return connector;
    }
}
