/*
 * Runs the application through a fixed startup order: splash, display creation, the
 * single-instance lock, clearing of persisted state after an update, disabling E3 autosave,
 * starting ConnectionService, and finally running the workbench until it closes. The workbench's
 * RETURN_RESTART becomes EXIT_RESTART, and any other code becomes EXIT_OK. On the way out, the
 * display's error handlers are silenced, pending events are drained, and the display is disposed.
 */
package com.raldaro.toad.edge.common;

import com.raldaro.toad.edge.common.splashHandlers.EdgeSplash;
import com.raldaro.toad.services.ConnectionService;
import com.raldaro.toad.util.ApplicationVersion;
import com.raldaro.toad.util.logging.Logger;

import java.io.IOException;
import java.util.Arrays;

import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchPlugin;

public final class EdgeApplication implements IApplication
{
    private final static String WARNING_MESSAGE = "Toad Edge is already running. " +
                                                  "You must first close the existing application process, to run or restart application.";

    @Override
    public Object start(final IApplicationContext context)
    {
    	EdgeSplash.getInstance().start();

    	Logger.getLogger(getClass()).info("Start");

        final Display display = PlatformUI.createDisplay();
        Logger.getLogger(getClass()).info("Display created");
        Logger.getLogger(getClass()).debug("Display application name: " + Display.getAppName());
        // This check needs the display created just above, because the refusal is shown in a
        // dialog.
        if(!ensureOneInstance())
        {
            return IApplication.EXIT_OK;
        }
        
        Logger.getLogger(getClass()).info("Clean after update start");
        // Clearing is driven by EdgeLifeCycleManager's dialog settings section, the system
        // properties and the bundle version, and runs before the workbench is created.
        PersistedStateCleaner.clearAfterUpdate(EdgeActivator.getSettings(EdgeLifeCycleManager.class), System.getProperties(), ApplicationVersion.bundleVersion);
        Logger.getLogger(getClass()).info("Clean after update end");
        
        try
        {
        	Logger.getLogger(getClass()).info("Disable E3 autosave");
            // An interval of 0 turns off the periodic E3 workbench save, as the log line says.
            WorkbenchPlugin.getDefault().getPreferenceStore().setValue("WORKBENCH_SAVE_INTERVAL", 0);
            Logger.getLogger(getClass()).info("Creating and running workbench");

            ConnectionService.getInstance().start();

            // Blocks on the UI thread until the workbench closes.
            final int returnCode = PlatformUI.createAndRunWorkbench(display, E4EdgeWorkbenchAdvisor.getInstance());
            if(returnCode == PlatformUI.RETURN_RESTART)
            {
                return IApplication.EXIT_RESTART;
            }

            return IApplication.EXIT_OK;
        }
        finally
        {
            // The handlers are replaced before draining so that exceptions raised while pending
            // events are dispatched are not logged.
            display.setErrorHandler(e -> {
                // do nothing to avoid unwanted exceptions being logged in console
            });
            display.setRuntimeExceptionHandler(e -> {
            });

            // Draining has to come before dispose, because readAndDispatch cannot run on a
            // disposed display.
            cleanEventQueue(display);
            display.dispose();
        }
    }

    @Override
    public void stop()
    {
    }

    /**
     * Dispatches events until readAndDispatch reports none pending. After an exception it calls
     * itself again to go on draining, so each exception adds a stack frame.
     */
    private void cleanEventQueue(final Display display)
    {
        try
        {
            while(display.readAndDispatch())
                ;
        }
        catch(Exception e)
        {
            cleanEventQueue(display);
        }
    }

    /**
     * Logs the branding values at debug level. The arguments are logged only when
     * "application.args" holds an object array.
     */
    void logApplicationInformation(final IApplicationContext context)
    {
        Logger.getLogger(getClass()).debug("Application started");
        Logger.getLogger(getClass()).debug("Branding application: " + context.getBrandingApplication());
        Logger.getLogger(getClass()).debug("Branding description: " + context.getBrandingDescription());
        Logger.getLogger(getClass()).debug("Branding ID: " + context.getBrandingId());
        Logger.getLogger(getClass()).debug("Branding name: " + context.getBrandingName());
        Logger.getLogger(getClass()).debug("Branding name: " + context.getBrandingName());
        final Object applicationArgs = context.getArguments().get("application.args");
        if(applicationArgs instanceof Object[])
        {
            Logger.getLogger(getClass()).debug("Application arguments: " + Arrays.toString((Object[])applicationArgs));
        }
    }

    /**
     * Returns true only if this process obtains the lock on the instance location. A held lock
     * shows an error dialog, and an IOException prints its trace; both return false.
     */
    private boolean ensureOneInstance()
    {
        final Location instanceLocation = Platform.getInstanceLocation();
        instanceLocation.getURL();
        try
        {
            if(instanceLocation.lock())
            {
                return true;
            }
            MessageDialog.openError(Display.getDefault().getActiveShell(), "Error", WARNING_MESSAGE);
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        return false;
    }
}
