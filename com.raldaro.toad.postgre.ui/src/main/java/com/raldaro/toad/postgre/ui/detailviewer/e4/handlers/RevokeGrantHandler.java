/*
 * Handles the command that revokes grants selected in a detail browser subpart. canExecute enables
 * the command when any selected element is an IGrant. execute keeps only the IGrant elements and
 * asks for confirmation through doConfirm and confirmDrop, then revokes each grant against the
 * work log manager's current source. The prompt is skipped entirely when the confirm-drop
 * preference is off.
 */
package com.raldaro.toad.postgre.ui.detailviewer.e4.handlers;

import com.raldaro.toad.model.IGrant;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.ui.detailbrowser.IDetailBrowserSubpartPart;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.log.WorkLogManager;

import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;

public class RevokeGrantHandler {

    @Inject
    private WorkLogManager workLogManager;

    @Execute
    public void execute(IDetailBrowserSubpartPart detailBrowserSubpartPart, @Named(IServiceConstants.ACTIVE_SHELL) Shell shell) {
        // Non-grant elements in a mixed selection are dropped here, so the count in the prompt and
        // the revoked set cover grants only.
        List<IGrant> grants = ((List<?>) detailBrowserSubpartPart.getSelection().toList()).stream().filter(IGrant.class::isInstance).map(IGrant.class::cast).collect(Collectors.toList());

        if (doConfirm(grants.size())) {
            // Each grant is revoked on its own call, and all of them share the same current
            // source.
            grants.forEach(dbo -> dbo.revoke(workLogManager.getCurrentSource()));
        }
    }

    @CanExecute
    public boolean canExecute(IDetailBrowserSubpartPart detailBrowserSubpartPart) {
        return detailBrowserSubpartPart.getSelection().toList().stream().anyMatch(IGrant.class::isInstance);
    }

    private boolean doConfirm(int size) {
        // For example, size 1 gives "Are you sure you want to revoke selected grant?" and size 3
        // gives "Are you sure you want to revoke 3 selected grants?".
        String description = NLS.bind("Are you sure you want to {0}?", "revoke" +
                (size == 1 ? " selected " : " " + size + " selected ") + getFormattedObjectLabel(size, true));
        return confirmDrop(description);
    }

    private String getFormattedObjectLabel(int size, boolean toLower) {
        // The singular word is used only for exactly one item, so 0 and every count above 1 get
        // the plural.
        return size == 1 ? "Grant".toLowerCase() : "Grants".toLowerCase();
    }

    private boolean confirmDrop(String description) {
        // When the preference is off this returns true without a dialog, so the caller revokes at
        // once.
        boolean confirm = EdgePreferences.getInstance().isConfirmDrop();
        if (confirm) {
            if (!SheetMessageDialog.openConfirm(ToadextUiPlugin.getShell(), "Confirm", description)) {
                return false;
            }
        }
        return true;
    }

}
