/*
 * Deletes a license key on the licensing service, then lets the base job fetch and store the
 * licenses so the removal shows up locally.
 */
package com.raldaro.toad.ui.license.online;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.e4.core.contexts.IEclipseContext;

public class RemoveOnlineLicenseJob extends LicensingAPIOperationWithUpdateJob
{
    private final String licenseKey;

    public RemoveOnlineLicenseJob(String licenseKey, IEclipseContext e4Context)
    {
        super(e4Context);
        this.licenseKey = licenseKey;
    }

    @Override
    protected void doRun(IProgressMonitor monitor, LicensingAPIClient client) throws LicensingAPIException
    {
        monitor.setTaskName("Delete License");
        // A failure here throws before the base job fetches licenses, so this job leaves the
        // stored entitlements untouched.
        client.removeLicense(licenseKey);
        monitor.worked(3);
    }
}
