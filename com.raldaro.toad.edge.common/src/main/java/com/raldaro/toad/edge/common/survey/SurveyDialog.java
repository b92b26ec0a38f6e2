/*
 * Shows the survey page in an embedded browser inside a modal dialog and reports the outcome to
 * SurveyService. A location listener watches each navigation. When the target is the done URL, or
 * starts with the taken URL, it blocks that navigation, reports completion, sets the surveyDone
 * flag and closes the dialog. Closing by any other route reports a cancel instead, and the flag
 * decides which of the two is reported.
 */
package com.raldaro.toad.edge.common.survey;

import com.raldaro.toad.ui.dialogs.TDialog;
import com.raldaro.toad.ui.quest.QuestUrl;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.util.Util;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationAdapter;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;

class SurveyDialog extends TDialog {

    /**
     * remembers when the survey was done by watching the browser's location changes
     * and closes the dialog
     */
    private final class LocationChangedListener extends LocationAdapter {
        @Override
        public void changing(final LocationEvent event) {
            // The done URL must match exactly, but the taken URL matches any location that begins
            // with it, so extra path or query text after it still counts as finished.
            if (QuestUrl.SURVEY_DONE.getUrl().equals(event.location) || event.location.startsWith(QuestUrl.SURVEY_TAKEN.getUrl())) {
                // Vetoing the navigation keeps the browser from loading the end page while the
                // dialog is closing.
                event.doit = false;
                service.surveyDone();
                // The flag must be set before close() at the next line. Otherwise close() would
                // call surveyCanceled(), and its stored CANCELED would overwrite the DONE just
                // saved.
                surveyDone = true;
                SurveyDialog.this.close();
            }
        }
    }

    private boolean surveyDone = false;
    private Browser browser;

    @Inject
    private SurveyService service;

    @Inject
    SurveyDialog(@Named(IServiceConstants.ACTIVE_SHELL) final Shell parent) {
        super(parent, false);
        setShellStyle(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
    }

    @Override
    public boolean close() {
        if (!surveyDone) { // close is also called after the survey was done,
                           // which was already reported by surveyDone
            service.surveyCanceled();
        }
        return super.close();
    }

    /**
     * Returning the parent without creating children leaves the dialog with no button bar, so it
     * closes only through the browser listener or the window trim.
     */
    @Override
    protected Control createButtonBar(final Composite parent) {
        return parent;
    }

    @Override
    protected Control createDialogArea(final Composite parent) {
        browser = new Browser(parent, SWT.NONE);
        // The browser fills the dialog area but never shrinks below 629 by 527 pixels in the grid
        // layout.
        GridDataFactory.fillDefaults()
                .grab(true, true)
                .minSize(629, 527)
                .applyTo(browser);
        browser.setJavascriptEnabled(true);
        // An empty pop-up menu is attached, so right-clicking the page shows no entries.
        browser.setMenu(new Menu(getShell(), SWT.POP_UP));
        browser.setUrl(QuestUrl.SURVEY.getUrl());
        browser.addLocationListener(new LocationChangedListener());
        // The page is reloaded once, only on macOS.
        if (Util.isMac()) {
            browser.refresh();
        }
        return browser;
    }

    public String getWindowTitle() {
        return "Toad Edge Survey";
    }

}
