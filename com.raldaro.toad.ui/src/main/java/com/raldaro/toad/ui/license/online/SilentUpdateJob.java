/*
 * Background job that refreshes the access token, fetches the licenses, stores them through the
 * entitlement service and then runs the automatic license check. It does this network work only
 * when the last license store or the last login is more than a day old. Checked failures are only
 * logged. Each run that completes schedules the next one a little over a day later, so once
 * started the job keeps repeating.
 */
package com.raldaro.toad.ui.license.online;

import com.ibm.icu.text.MessageFormat;
import com.raldaro.toad.auth.SignInService;
import com.raldaro.toad.auth.rest.ProxyProviderFactory;
import com.raldaro.toad.configuration.ConfigurationRegistry;
import com.raldaro.toad.core.license.EntitlementService;
import com.raldaro.toad.core.license.LicenseProcessException;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.license.process.IEntitlementProcess;
import com.raldaro.toad.ui.license.process.internal.EntitlementProcessFactory;
import com.raldaro.toad.util.logging.Logger;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.contexts.IEclipseContext;

public class SilentUpdateJob extends Job
{
    /**
     * 24 hours in milliseconds, 86,400,000; it is both the staleness limit and the reschedule
     * delay.
     */
    private static final long DAY_IN_MILLIS = 1000L * 60 * 60 * 24;
    private final IEclipseContext e4Context;

    public SilentUpdateJob(IEclipseContext e4Context)
    {
        super("Updating application information...");
        this.e4Context = e4Context;
    }

    @Override
    protected IStatus run(IProgressMonitor monitor)
    {
        Logger.getLogger(getClass()).debug("Silent update started(tokens and licenses)");
        // The older of the two timestamps decides, so an update runs if either one is stale. E.g.
        // licenses stored 2 hours ago and a last login 30 hours ago give an age of 30 hours, which
        // is over the limit.
        var lastTimestamp = Math.min(
            EdgePreferences.getInstance().getLastStoredLicensesTimestamp(),
            EdgePreferences.getInstance().getLastLoginTimestamp());
        
        if(System.currentTimeMillis() - lastTimestamp > DAY_IN_MILLIS) {
            // The process is created before the fetch but is only called once the licenses have
            // been stored.
            IEntitlementProcess process = EntitlementProcessFactory.createAutoRefreshLicenseCheck(e4Context);
            
            Logger.getLogger(getClass()).debug("Updating licenses...");
            
            try {
                SignInService signInService = e4Context.get(SignInService.class);
                // When this returns false, nothing is fetched and nothing is logged; the job just
                // reschedules.
                var tokenUpdated = signInService.ensureAccessTokenRefreshedAndStored();
                if(tokenUpdated) {
                    var client = new LicensingAPIClient(
                        ConfigurationRegistry.getToadWorldProductId(), 
                        ConfigurationRegistry.getApplicationVersion(),
                        EdgePreferences.getInstance().getAccessToken(),
                        ProxyProviderFactory.getInstance().getProxyProvider());

                    String licenses = client.getLicenses();
                    EntitlementService.getInstance().updateLicenses(licenses);
                    process.call();
                }
            }
            catch(InterruptedException | InvocationTargetException | LicensingAPIException | LicenseProcessException e) {
                // Failures are logged at info level only, and the job still goes on to reschedule
                // itself.
                Logger.getLogger(getClass())
                .info(MessageFormat.format("License validation process was not successful!. \n\nOriginal message: {0}", 
                                           e.getMessage()), e);
            }
        }else{
            Logger.getLogger(getClass()).debug("Updating licenses skipped.");
        }

        // Any timestamp stored during this run is older than the moment of this call, so when the
        // next run starts more than DAY_IN_MILLIS has passed and the strict greater-than check
        // above lets it proceed.
        schedule(DAY_IN_MILLIS + 1);
        return Status.OK_STATUS;
    }
}
