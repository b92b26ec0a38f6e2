/*
 * Registers a license key under a site name with the licensing service, then lets the base job
 * fetch and store the licenses so the new key takes effect.
 */
package com.raldaro.toad.ui.license.online;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.e4.core.contexts.IEclipseContext;

public class RegisterOnlineLicenseJob extends LicensingAPIOperationWithUpdateJob
{
    private final String licenseKey;
    private final String siteName;

    public RegisterOnlineLicenseJob(String licenseKey, String siteName, IEclipseContext e4Context)
    {
        super(e4Context);
        this.licenseKey = licenseKey;
        this.siteName = siteName;
    }

    @Override
    protected void doRun(IProgressMonitor monitor, LicensingAPIClient client) throws LicensingAPIException
    {
        monitor.setTaskName("Adding license...");
        // The returned LicenseInfo is not used; the license list the base job fetches afterwards
        // is what updates the entitlements.
        client.registerLicense(licenseKey, siteName);
        monitor.worked(3);
    }
}
