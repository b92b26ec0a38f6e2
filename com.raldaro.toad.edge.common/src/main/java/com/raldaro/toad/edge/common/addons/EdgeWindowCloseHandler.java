/*
 * Handles a window close request by running a chain of checks and then shutdown housekeeping.
 * close first lets BeforeExitWorksheetResultSaver veto the close over unsaved worksheet results,
 * then asks for quit confirmation, then saves dirty editors. Only after all of these pass does it
 * unhook listeners, mark restorable parts, record connection auto-logon and hide editors.
 * Instances come from create, which also hooks the part activation tracker that close later
 * unhooks.
 */
package com.raldaro.toad.edge.common.addons;

import com.raldaro.toad.auth.SignInService;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.edge.common.EdgeConfiguration;
import com.raldaro.toad.edge.common.EditorUUIDPersistingListener;
import com.raldaro.toad.edge.common.PartActivationContextE4;
import com.raldaro.toad.edge.common.survey.SurveyService;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.prefs.EdgePreferencesStore;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.services.e4.EditorRestoreManager;
import com.raldaro.toad.ui.services.e4.EditorsSaver;
import com.raldaro.toad.ui.state.restore.RestoreUiStateRunnable;

import java.util.Optional;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.IWindowCloseHandler;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

public class EdgeWindowCloseHandler implements IWindowCloseHandler {
    public static EdgeWindowCloseHandler create(IEclipseContext context) {
        EdgeWindowCloseHandler handler = ContextInjectionFactory.make(EdgeWindowCloseHandler.class, context);
        handler.partActivationContextE4 = ContextInjectionFactory.make(PartActivationContextE4.class, context);
        handler.partActivationContextE4.hook();
        return handler;
    }

    /**
     * Set only while the quit dialog is open, so a close request that arrives meanwhile skips the
     * prompt instead of opening a second one.
     */
    private boolean isQuitQuestionOpened = false;

    private PartActivationContextE4 partActivationContextE4;

    @Inject
    private SignInService signInService;

    @Inject
    private EditorsSaver editorsSaver;

    @Inject
    private RestoreUiStateRunnable restoreUiStateRunnable;

    @Inject
    private EditorRestoreManager editorPersistanceManager;

    @Inject
    private SurveyService surveyService;

    @Inject
    private IConnectionService connectionService;


    /**
     * Opens a prompt asking if the user wants to indeed quit the app
     */
    private boolean askBeforeShutdown() {
        /*Verify if a confirmation is needed before app close*/
        if (!signInService.isRefreshTokenStored()) {
            // Without a stored refresh token the method returns true at once, skipping both the
            // prompt and the restore check.
            return true;
        }

        if (!isQuitQuestionOpened) {
            IPreferenceStore preferenceStore = EdgePreferencesStore.getInstance();
            boolean prompt = preferenceStore.getBoolean("PROMT_ON_EXIT");
            if (prompt) {
                isQuitQuestionOpened = true;
                MessageDialogWithToggle dialog = MessageDialogWithToggle.open(
                        MessageDialogWithToggle.QUESTION,
                        Display.getDefault().getActiveShell(),
                        NLS.bind("Quit {0}", EdgeConfiguration.APP_NAME),
                        NLS.bind("Are you sure you want to quit {0}?", EdgeConfiguration.APP_NAME),
                        "Always quit without a prompt",
                        false,
                        null,
                        null,
                        SWT.SHEET);
                isQuitQuestionOpened = false;

                if (dialog.getReturnCode() != IDialogConstants.YES_ID) {
                    return false;
                }
                // A ticked toggle stores false, so later exits skip the prompt.
                preferenceStore.setValue("PROMT_ON_EXIT", !dialog.getToggleState());
            }
        }

        // Even after a confirmed prompt, closing is refused while the UI state restore is still
        // running.
        boolean restoreIsRunning = restoreUiStateRunnable.isRunning().get();

        return !restoreIsRunning;
    }

    @Override
    public boolean close(MWindow window) {
        IEclipseContext context = window.getContext();
        {
            // Injected from the window's own context, so it resolves its shell and editor service
            // there.
            BeforeExitWorksheetResultSaver beforeExitWorksheetResultSaver = new BeforeExitWorksheetResultSaver();
            ContextInjectionFactory.inject(beforeExitWorksheetResultSaver, context);
            if (beforeExitWorksheetResultSaver.stopClosing()) {
                return false;
            }
        }

        boolean prompt = askBeforeShutdown();

        if (prompt) {
            // A failed or cancelled save of dirty editors aborts the close before any housekeeping
            // runs.
            if (!editorsSaver.saveDirtyEditors()) {
                return false;
            }

            partActivationContextE4.unhook();

            // Housekeeping runs only once the close is certain; the UUID listener is unhooked only
            // if the context holds one.
            editorsSaver.addDirtyTagToDirtyRestorableParts();
            saveOpenedViews();

            Optional.ofNullable(context.get(EditorUUIDPersistingListener.class))
                    .ifPresent(EditorUUIDPersistingListener::unhook);

            editorPersistanceManager.hideEditors();

            surveyService.startSurveyOnExit();

        }

        return prompt;
    }

    /**
     * A connection keeps auto-logon only if restoring active connections is enabled and it is
     * logged on now; with the preference off, every connection gets false.
     */
    private void saveOpenedViews() {
        boolean restoreActiveConenctions = EdgePreferences.getInstance().isRestoreActiveConnections();
        for (IConnector cn : connectionService.getConnections()) {
            cn.setAutoLogon(restoreActiveConenctions && cn.isLoggedOn());
        }
    }
}
