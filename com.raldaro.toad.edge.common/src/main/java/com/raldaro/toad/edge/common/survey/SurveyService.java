package com.raldaro.toad.edge.common.survey;

import com.raldaro.toad.edge.common.EdgeActivator;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.IReactiveEvent;
import com.raldaro.toad.event.specific.reactive.builder.survey.SurveyEnterEventBuilder;
import com.raldaro.toad.event.specific.reactive.builder.survey.SurveyExitEventBuilder;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.license.process.internal.EntitlementUIStatus;
import com.raldaro.toad.ui.quest.QuestUrl;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * One shared instance decides when the survey is shown and stores its outcome under SURVEY_ASKED
 * in the dialog settings.
 */
@Singleton
@Creatable
public class SurveyService {
    private static final String DONE = "DONE"; //$NON-NLS-N$
    private static final String CANCELED = "CANCELED"; //$NON-NLS-N$
    private static final String SURVEY_ASKED = "SURVEY_ASKED"; //$NON-NLS-N$
    private static final IDialogSettings SETTINGS = EdgeActivator.getSettings(SurveyService.class);
    @Inject
    private IEclipseContext context;

    /**
     * sends reactive event
     * 
     * @param event
     */
    private static void reactive(final IReactiveEvent event) {
        EventBroker.sendEvent(event);
    }

    /**
     * based on preferences decide if survey can be started
     * @return true if conditions are met
     */
    private boolean canStartSurveyOnExit() {
        // On exit the survey is offered only if no outcome was ever stored; a cancel also blocks
        // it here.
        if (SETTINGS.get(SURVEY_ASKED) == null && QuestUrl.SURVEY.isAccessible()) {
            return true;
        }
        return false;
    }

    /**
     * based on preferences decide if survey can be started
     * @return true if conditions are met
     */
    private boolean canStartSurveyOnLicenseChanged() {
        // On a license change a stored CANCELED still allows a new offer; DONE, or an unreachable
        // survey page, prevents it.
        if ((SETTINGS.get(SURVEY_ASKED) != null && !CANCELED.equals(SETTINGS.get(SURVEY_ASKED))) || !QuestUrl.SURVEY.isAccessible()) {
            return false;
        }
        return true;
    }

    /**
     * store result of survey to preferences
     * 
     * @param result
     */
    private void done(final String result) {
        // Any stored value, including CANCELED, makes SURVEY_ASKED non-null, which stops further
        // offers on exit.
        SETTINGS.put(SURVEY_ASKED, result);
    }

    /**
     * checks entitlementUIStatus and starts
     * survey on license change if needed
     * @param status
     */
    @Inject
    @Optional
    void licenseStatusChanged(@UIEventTopic("LICENSE/STATUS_CHANGED") final EntitlementUIStatus status) {
        // The optional injection also runs with null when no event value is available yet, so null
        // is ignored.
        if (status == null) {
            return;
        }
        switch (status) {
        case NEW_TRIALS_GENERATED:
        case CHANGED: // toad edge license was changed
        case ALL_TRIALS_EXPIRED:
            // The first start is skipped, so a new installation is not asked at once.
            if (!EdgePreferences.getInstance().isFirstStart()) {
                startSurveyOnLicenseChanged();
            }
            break;
        default:
        }
    }

    /**
     * opens survey dialog
     */
    private void openDialog() {
        // Built through the context so the dialog receives the active shell and this service by
        // injection.
        final SurveyDialog dialog = ContextInjectionFactory.make(SurveyDialog.class, context);
        dialog.open();
    }

    /**
     * reactive cancel 
     */
    private void reactiveCanceled() {
        reactive(new SurveyExitEventBuilder(CANCELED).build());
    }

    /**
     * reactive survey done
     */
    private void reactiveDone() {
        reactive(new SurveyExitEventBuilder(DONE).build());
    }

    /**
     * reactive start
     */
    private void reactiveStart() {
        reactive(new SurveyEnterEventBuilder().build());
    }

    /**
     * starts the survey if needed
     * (only when the survey wasn't asked yet)
     */
    public void startSurveyOnExit() {
        if (canStartSurveyOnExit()) {
            // The enter event is sent before open(); with a modal dialog the matching exit event
            // follows once it closes.
            reactiveStart();
            openDialog();
        }
    }

    /**
     * starts the survey if needed
     * (only when the survey wasn't asked yet or was canceled)
     */
    public void startSurveyOnLicenseChanged() {
        if (canStartSurveyOnLicenseChanged()) {
            reactiveStart();
            openDialog();
        }
    }

    /**
     * called whenever survey is canceled
     */
    void surveyCanceled() {
        reactiveCanceled();
        done(CANCELED);
    }

    /**
     * called whenever the survey is done
     */
    void surveyDone() {
        reactiveDone();
        done(DONE);
    }
}
