/*
 * Runs a background job that fetches the current product's licenses as JSON from the licensing
 * service and hands them to the entitlement service. The client is rebuilt on each run from the
 * configured product id, the application version, the stored access token and the proxy provider,
 * so each run uses whatever token is stored at that moment. Checked failures are not thrown; they
 * are attached to the returned status.
 */
package com.raldaro.toad.ui.license.online;

import com.raldaro.toad.auth.rest.ProxyProviderFactory;
import com.raldaro.toad.configuration.ConfigurationRegistry;
import com.raldaro.toad.core.license.EntitlementService;
import com.raldaro.toad.core.license.LicenseProcessException;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.util.logging.Logger;

import javax.ws.rs.ProcessingException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class EntitlementsUpdateJob extends Job
{
    private final EntitlementService service;

    public EntitlementsUpdateJob(EntitlementService service)
    {
        super("Updating application information...");
        // Marked as a system job, so the job framework treats it as internal work rather than a
        // user-initiated job.
        setSystem(true);

        this.service = service;
    }

    /*
        (non-Javadoc)
        @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
    */
    @Override
    protected IStatus run(IProgressMonitor monitor)
    {
        // Stays null on success; it is attached to the returned status, so listeners read a
        // failure through getException().
        LicenseProcessException exception = null;
        try {
            final var client = new LicensingAPIClient(
                ConfigurationRegistry.getToadWorldProductId(), 
                ConfigurationRegistry.getApplicationVersion(),
                EdgePreferences.getInstance().getAccessToken(),
                ProxyProviderFactory.getInstance().getProxyProvider());
            
            String licenses = client.getLicenses();
            service.updateLicenses(licenses);
            Logger.getLogger(getClass()).debug("Entitlements updated");
        }
        catch(LicenseProcessException e) {
            exception = e;
        }
        catch(LicensingAPIException | ProcessingException e) {
            // Client-side failures (a non-2xx status, an unreadable body, or a JAX-RS
            // ProcessingException from the transport) are wrapped, so the status only ever carries
            // a LicenseProcessException.
            exception = new LicenseProcessException(e);
        }
        
        // The severity is OK whether or not an exception was captured, so a listener has to
        // inspect getException() to tell success from failure.
        return new Status(IStatus.OK, "com.raldaro.toad.ui", "Entitlements update job finished", exception);
    }

}
