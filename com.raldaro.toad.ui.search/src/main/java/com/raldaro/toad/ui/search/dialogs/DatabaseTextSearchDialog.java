/*
 * Runs a database text search from a standalone resizable dialog by embedding a DatabaseSearchPage
 * in a status title-area dialog. The constructor hands the page the dialog's binding context and
 * an inner ISearchPageContainer whose only live parts are the runnable context, which is the
 * dialog itself, and a switch that enables or disables the Search button. createDialogArea lets
 * the page build its controls inside the dialog area. Pressing Search asks the page to perform the
 * search, and the dialog closes only when the page reports success.
 */
package com.raldaro.toad.ui.search.dialogs;

import com.raldaro.toad.ui.dialogs.StatusTitleAreaDialogWithProgress;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.search.DatabaseSearchPage;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.search.ui.ISearchPageContainer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkingSet;

public class DatabaseTextSearchDialog extends StatusTitleAreaDialogWithProgress {

    private final DatabaseSearchPage page = new DatabaseSearchPage();

    public DatabaseTextSearchDialog(Shell parentShell) {
        super(parentShell);
        page.setBindingContext(getBindingContext());
        // The dialog is passed as the IRunnableContext, so any runnable the page starts through
        // getRunnableContext runs in this dialog.
        page.setContainer(new DatabaseTextSearchPageContainer(this));
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // The Search button uses OK_ID and is the default button, so Enter triggers okPressed; the
        // container below finds this button by the same id.
        createButton(parent, IDialogConstants.OK_ID, "Search", true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        // The page's controls go into the composite built by the superclass, so they sit below the
        // title and message area.
        page.createControl(composite);
        return composite;
    }

    @Override
    public String getDefaultMessage() {
        return "Search for specific text in database object scripts.";
    }

    @Override
    public String getDefaultTitle() {
        return "Text Search";
    }

    @Override
    public Image getWindowImage() {
        return ImageAdapter.SEARCH.getImage();
    }

    @Override
    public String getWindowTitle() {
        return "Text Search";
    }

    @Override
    protected boolean isResizable() {
        return true;
    }

    @Override
    protected void okPressed() {
        // A false result from performAction leaves the dialog open with its current input.
        if (page.performAction()) {
            super.okPressed();
        }
    }

    /**
     * Fixed search-page context for the embedded page: no active editor input, no projects or
     * working sets, an empty selection, scope 0 and a scope that is always valid; the scope,
     * working-set and editor setters have no effect.
     */
    private final class DatabaseTextSearchPageContainer implements ISearchPageContainer {
        IRunnableContext runnableContext;

        public DatabaseTextSearchPageContainer(IRunnableContext runnableContext) {
            this.runnableContext = runnableContext;
        }

        @Override
        public IEditorInput getActiveEditorInput() {
            return null;
        }

        @Override
        public IRunnableContext getRunnableContext() {
            return runnableContext;
        }

        @Override
        public String[] getSelectedProjectNames() {
            return new String[0];
        }

        @Override
        public int getSelectedScope() {
            return 0;
        }

        @Override
        public IWorkingSet[] getSelectedWorkingSets() {
            return new IWorkingSet[0];
        }

        @Override
        public ISelection getSelection() {
            return StructuredSelection.EMPTY;
        }

        @Override
        public boolean hasValidScope() {
            return true;
        }

        @Override
        public void setActiveEditorCanProvideScopeSelection(boolean state) {

        }

        @Override
        public void setPerformActionEnabled(boolean state) {
            // The OK button exists only once the button bar has been created, so this works only
            // for calls made after createButtonsForButtonBar.
            DatabaseTextSearchDialog.this.getButton(IDialogConstants.OK_ID).setEnabled(state);
        }

        @Override
        public void setSelectedScope(int scope) {
        }

        @Override
        public void setSelectedWorkingSets(IWorkingSet[] workingSets) {
        }
    }
}
