/*
 * An e4 command handler that opens the database properties dialog for the object shown in the
 * active detail-browser subpart, parented to the active shell. Its enablement check requires a
 * DatabaseInfoPart whose object is a MySQL database, while execute accepts any subpart and opens
 * the dialog for whatever object that subpart holds.
 */
package com.raldaro.toad.mysql.ui.e4.detailbrowser.database.handlers;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.mysql.model.IMySqlDatabase;
import com.raldaro.toad.mysql.ui.dialogs.EditDatabasePropertiesDialog;
import com.raldaro.toad.mysql.ui.e4.detailbrowser.database.DatabaseInfoPart;
import com.raldaro.toad.ui.detailbrowser.IDetailBrowserSubpartPart;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.swt.widgets.Shell;

public class EditDatabasePropertiesHandler
{
    @Execute
    private void execute(IDetailBrowserSubpartPart part, @Named(IServiceConstants.ACTIVE_SHELL) Shell shell)
    {
        part.getDbo().ifPresent(d -> execute(shell, d));
    }

    private void execute(Shell shell, IDbo d)
    {
        new EditDatabasePropertiesDialog(shell, d).open();
    }
    
    @CanExecute
    private boolean canExecute(DatabaseInfoPart part)
    {
        // The lambda cannot assign a local variable, so the result goes through a holder; it stays
        // false when the part has no object.
        AtomicBoolean canExecute = new AtomicBoolean(false);
        part.getDbo().ifPresent(d -> canExecute.set(d instanceof IMySqlDatabase));
        return canExecute.get();
    }
}
