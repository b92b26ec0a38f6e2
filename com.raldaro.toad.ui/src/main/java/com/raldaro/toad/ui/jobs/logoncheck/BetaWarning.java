/*
 * Shows the beta-platform notice in an information dialog with an opt-out checkbox and a
 * release-notes link. It then writes the opt-out back to the preference that BetaVersionCheck
 * reads and saves the store.
 */
package com.raldaro.toad.ui.jobs.logoncheck;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.prefs.EdgePreferencesStore;
import com.raldaro.toad.ui.dialogs.MessageDialogWithToggleAndHyperlink;
import com.raldaro.toad.ui.quest.QuestUrl;
import com.raldaro.toad.util.logging.Logger;

import java.io.IOException;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

public class BetaWarning implements IConnectionWarning {

    private final IConnector connection;
    
    public BetaWarning(IConnector connection) {
        this.connection = connection;
    }

    @Override
    public void show() {
        final EdgePreferencesStore preferenceStore = EdgePreferencesStore.getInstance();
        // Both placeholders take the platform's trade name, so a platform named X yields "X
        // platform support is currently delivered..." and "details about X specific objects".
        final String betaDatabaseName = NLS.bind("{0} platform support is currently delivered as a beta. "
                + "Please see the <a>release notes</a> for details about {1} specific "
                + "objects and other product features that are not yet available.",
                connection.getPlatform().getTradeName(), connection.getPlatform().getTradeName());
        
        // No image, a single OK button that is also the default, an unchecked toggle, and the
        // release-notes URL for the linked text.
        MessageDialogWithToggleAndHyperlink dialog = new MessageDialogWithToggleAndHyperlink(Display.getDefault().getActiveShell(), //
                "Beta Database Platform", //
                null, //
                betaDatabaseName, //
                MessageDialog.INFORMATION, //
                new String[] { IDialogConstants.OK_LABEL}, //
                0, //
                "Do not show this message again", //
                false, QuestUrl.QUEST_SUPPORT_RELEASE_NOTES) {};
        dialog.open();
        // Stores the inverse of the toggle: ticking the box writes false, so
        // BetaVersionCheck.hasWarning returns false on later logons.
        preferenceStore.setValue("logonShowBetaWarning", !dialog.getToggleState());

        try {
            preferenceStore.save();
        }
        catch (IOException e) {
            // A failed save is only logged; the value set above stays in the in-memory store.
            Logger.getLogger(getClass()).error(e);
        }
    }

}
