package com.raldaro.toad.ui.wizards.export.data;

/**
 * Wizard for full data export.
 */
public class ExportFullWizard extends ExportDataWizard {

    /**
     * Passes false to the ExportDataWizard constructor; its meaning is defined there.
     */
    public ExportFullWizard() {
        super(false);
    }
}
