/*
 * Runs a data import as a two-page wizard whose pages share one SqlDataConverterJob, and the
 * settings page also receives the source page. Finishing schedules the job and saves its converter
 * properties.
 */
package com.raldaro.toad.ui.wizards.imports.data;

import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.jobs.IDataConverterJob;
import com.raldaro.toad.ui.jobs.SqlDataConverterJob;
import com.raldaro.toad.ui.wizards.TWizard;

import org.eclipse.swt.graphics.Image;

public class ImportWizard extends TWizard {

    protected SqlDataConverterJob job;
    
    public ImportWizard() {
        setWindowTitle("Import Data");
    }

    @Override
    public void addPages() {
        DestinationImportPage destinationImportPage = new DestinationImportPage(job);
        addPage(destinationImportPage);
        addPage(new SettingsImportPage(job, destinationImportPage));
    }

    /**
     * Creates the import job on the first call and returns the same instance afterwards; addPages
     * reads the job field directly, so the job must already exist when the pages are added.
     */
    public IDataConverterJob getJob() {
        if (job == null){
            job = SqlDataConverterJob.createImportJob();
        }
        return job;
    }

    @Override
    public boolean needsProgressMonitor() {
        return true;
    }

    @Override
    public boolean performFinish() {
        job.schedule();
        job.getConverterProperty().doSave();
        return true;
    }

    @Override
    public Image getWizardImage() {
        return ImageAdapter.IMPORT.getImage();
    }

}
