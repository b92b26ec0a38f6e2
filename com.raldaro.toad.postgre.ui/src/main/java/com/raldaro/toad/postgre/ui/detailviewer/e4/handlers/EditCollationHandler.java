/*
 * Opens the collation edit dialog on the current display's active shell for the object shown in a
 * detail browser subpart. The command is enabled whenever the part has an object, whatever its
 * type.
 */
package com.raldaro.toad.postgre.ui.detailviewer.e4.handlers;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.model.PgRole;
import com.raldaro.toad.postgre.ui.detailviewer.dialogs.PgEditCollationDialog;
import com.raldaro.toad.ui.detailbrowser.IDetailBrowserSubpartPart;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Display;

public class EditCollationHandler {

    @Execute
    public void execute(IDetailBrowserSubpartPart part) {
        part.getDbo().ifPresent(this::execute);
    }

    private void execute(IDbo dbo) {
        // The role collection is read from the object's connector model and handed to the dialog
        // as its user list.
        IDboCollection<PgRole> users = dbo.getConnector().getModel().getCollection(ModelType.ROLE);
        Dialog dialog = new PgEditCollationDialog(Display.getCurrent().getActiveShell(), dbo, users);
        dialog.open();
    }

    @CanExecute
    public boolean canExecute(IDetailBrowserSubpartPart part) {
        return part.getDbo().isPresent();
    }

}
