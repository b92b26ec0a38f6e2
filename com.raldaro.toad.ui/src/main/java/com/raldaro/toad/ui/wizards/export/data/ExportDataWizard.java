/*
 * Builds the export-data wizard around one SqlDataConverterJob made in the constructor. Each page
 * receives that job and edits it: destination, ignored types, ignored columns, then settings.
 * Finishing only schedules the job and closes the wizard. A listener attached at creation later
 * shows an error dialog when the job's result is not OK.
 */
package com.raldaro.toad.ui.wizards.export.data;

import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.jobs.IDataConverterJob;
import com.raldaro.toad.ui.jobs.SqlDataConverterJob;
import com.raldaro.toad.ui.wizards.TWizard;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.graphics.Image;

public class ExportDataWizard extends TWizard {

    protected WizardPage tablesWizardPage;
    protected DestinationExportPage destinationWizardPage;
    protected WizardPage settingsWizardPage;
    protected final SqlDataConverterJob job;
    protected final boolean isCalledFromOE;

    public ExportDataWizard(boolean isCalledFromOE) {
        this.setWindowTitle("Export Data");
        this.job = getConverterJob();
        this.isCalledFromOE = isCalledFromOE;
    }

    private SqlDataConverterJob getConverterJob() {
        SqlDataConverterJob newJob = SqlDataConverterJob.createExportJob();
        newJob.addJobChangeListener(new JobDoneListener());
        // The job's converter property is set to send its output to the editor before any page
        // sees the job.
        newJob.getConverterProperty().setToEditor(true);
        return newJob;
    }

    @Override
    public void addPages() {
        // Pages show in the order they are added here, and the destination page is kept in a field
        // for later use.
        destinationWizardPage = new DestinationExportPage(job);
        addPage(destinationWizardPage);
        addPage(new IgnoredTypeExportPage(job));
        addPage(new IgnoredColumnExportPage(job));
        settingsWizardPage = new SettingsExportPage(job);
        addPage(settingsWizardPage);
    }

    public IDataConverterJob getJob() {
        return job;
    }

    @Override
    public boolean needsProgressMonitor() {
        return true;
    }

    @Override
    public boolean performFinish() {
        // Scheduling runs the job in the background, so the wizard closes at once and failures
        // surface only through JobDoneListener.
        job.schedule();
        return true;
    }

    private class JobDoneListener extends JobChangeAdapter {
        @Override
        public void done(IJobChangeEvent event) {
            if (!event.getResult().isOK()) {
                // done may run off the UI thread, so the error dialog is posted to the UI thread
                // with asyncExec.
                E4Services.getUISynchronize().asyncExec(() -> {
                        SheetMessageDialog.openError(ExportDataWizard.this.getShell(),
                                "Error",
                                event.getResult().getMessage());
                });
            }
        }
    }

    @Override
    public Image getWizardImage() {
        return ImageAdapter.EXPORT.getImage();
    }

}
