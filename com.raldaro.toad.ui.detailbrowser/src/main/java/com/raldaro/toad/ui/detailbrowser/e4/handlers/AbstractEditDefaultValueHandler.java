/*
 * Edits a column default through a subclass-provided dialog. The handler is enabled only when
 * exactly one selected column has a data type that supports defaults. After the dialog closes
 * without cancel, the column's owner is refreshed asynchronously.
 */
package com.raldaro.toad.ui.detailbrowser.e4.handlers;

import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.ui.detailbrowser.IDetailBrowserSubpartPart;
import com.raldaro.toad.ui.dialogs.AbstractEditDefaultValueDialog;

import java.util.List;
import java.util.stream.Stream;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;

public abstract class AbstractEditDefaultValueHandler {

    @CanExecute
    private boolean canExecute(final IDetailBrowserSubpartPart part) {
        // Exactly one qualifying column is required: one column plus a non-column element enables
        // the handler, while two qualifying columns disable it.
        if (getStream(part.getSelection()).count() == 1) {
            return true;
        }

        return false;
    }

    @Execute
    private void execute(final IDetailBrowserSubpartPart part) {
        getStream(part.getSelection()).forEach(t -> edit(t));
    }

    private void edit(final ISqlColumn column) {
        final AbstractEditDefaultValueDialog<?> dlg = createDialog(column);
        dlg.open();
        // Any return code except CANCEL, including OK, triggers the owner refresh.
        if (dlg.getReturnCode() != Window.CANCEL) {
            OwnerableHelper.refreshOwnerAsync(column);
        }
    }

    protected abstract AbstractEditDefaultValueDialog<?> createDialog(ISqlColumn column);

    private Stream<ISqlColumn> getStream(final IStructuredSelection selection) {
        return ((List<?>) selection.toList()).stream()
                .filter(ISqlColumn.class::isInstance)
                .map(ISqlColumn.class::cast)
                .filter(c -> validateColumn(c));
    }

    /**
     * Subclasses may override this to narrow which columns qualify; it also affects canExecute,
     * because both methods use getStream.
     */
    protected boolean validateColumn(final ISqlColumn column) {
        return column.getDbDataType().hasDefaultValue();
    }
}
