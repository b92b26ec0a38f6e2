/*
 * Shows the non-certified-database notice unless the user opted out earlier, then records the
 * opt-out and saves the preference store.
 */
package com.raldaro.toad.ui.jobs.logoncheck;

import com.raldaro.toad.prefs.EdgePreferencesStore;
import com.raldaro.toad.ui.dialogs.MessageDialogWithToggleAndHyperlink;
import com.raldaro.toad.ui.quest.QuestUrl;
import com.raldaro.toad.util.logging.Logger;

import java.io.IOException;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class DatabaseVersionWarning implements IConnectionWarning {

    @Override
    public void show() {
        EdgePreferencesStore preferenceStore = EdgePreferencesStore.getInstance();
        // The opt-out is checked here at show time rather than in DatabaseVersionCheck, so this
        // warning is queued even when it will display nothing.
        boolean prompt = preferenceStore.getBoolean("logonShowNoncertifiedWarning");
        if (prompt) {
            // Information dialog with a single default OK button, an unchecked opt-out toggle, and
            // a link to the user guide.
            MessageDialogWithToggleAndHyperlink dialog = new MessageDialogWithToggleAndHyperlink(Display.getDefault().getActiveShell(), //
                    "Non-certified database", //
                    null, //
                    "You are connecting to a database version that has not been fully certified with Toad Edge. Some features may not be available.\n"
                            + "For more information, " + "see <a>Toad Edge user documentation</a>.", //
                    MessageDialog.INFORMATION, //
                    new String[] { IDialogConstants.OK_LABEL }, //
                    0, //
                    "Do not show this message again", //
                    false, QuestUrl.QUEST_SUPPORT_USER_GUIDE) {
                    };
            dialog.open();
            // Inverse of the toggle: ticking the box stores false, so later calls skip the dialog
            // entirely.
            preferenceStore.setValue("logonShowNoncertifiedWarning", !dialog.getToggleState());

            try {
                preferenceStore.save();
            } catch (IOException e) {
                // Save failures are only logged; the value set above remains in the store.
                Logger.getLogger(getClass()).error(e);
            }
        }
    }

}
