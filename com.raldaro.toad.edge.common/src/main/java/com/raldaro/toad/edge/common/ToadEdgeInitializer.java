/*
 * Background job that runs application startup once the workbench is up. It installs the global
 * status resolver, prompts for a new connection when none exist outside development mode, restores
 * editors when persisted state was cleared, and then runs the entitlement process. Only when that
 * process does not end in an exit state does finishInitialization run, which starts usage
 * reporting, posts license events, logs on connections flagged for auto-logon or forced restore,
 * schedules autosave and announces that initialization is done. UI work is pushed to the UI thread
 * through syncExec, while logons and connection state restore run on threads of their own.
 */
package com.raldaro.toad.edge.common;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.license.EntitlementService;
import com.raldaro.toad.core.license.IEntitlement;
import com.raldaro.toad.edge.common.util.UnexpectedTerminationsManager;
import com.raldaro.toad.event.LogonConnectionRestoredEvent;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.ToadextInitializedEvent;
import com.raldaro.toad.event.specific.reactive.builder.LicenseEventBuilder;
import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.InvalidConnectionException;
import com.raldaro.toad.execution.NoDriverFoundException;
import com.raldaro.toad.reactive.ReactiveService;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.services.StatusMessageEvent;
import com.raldaro.toad.services.StatusMessageEventType;
import com.raldaro.toad.services.StatusMessageService;
import com.raldaro.toad.ui.connections.PasswordDialog;
import com.raldaro.toad.ui.connections.PasswordDialogBean;
import com.raldaro.toad.ui.jobs.AutoSaveJob;
import com.raldaro.toad.ui.license.online.SilentUpdateJob;
import com.raldaro.toad.ui.license.process.FullEntitlementProcessBuilder;
import com.raldaro.toad.ui.license.process.IEntitlementProcess;
import com.raldaro.toad.ui.qp5.FormatterConfig;
import com.raldaro.toad.ui.services.e4.CommandRunner;
import com.raldaro.toad.ui.services.e4.EditorsPersistanceManager;
import com.raldaro.toad.ui.services.status.GlobalStatusMessageResolver;
import com.raldaro.toad.ui.state.restore.RestoreUiStateRunnable;
import com.raldaro.toad.util.AppUtil;
import com.raldaro.toad.util.CollectionUtil;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import javax.inject.Inject;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

@SuppressWarnings("restriction")
public class ToadEdgeInitializer extends Job {
    
    /**
     * Set only at the end of finishInitialization; if the entitlement process exits, it stays
     * false and a rerun repeats the whole sequence.
     */
    private boolean initialized = false;

    @Inject
    private IEclipseContext context;
    
    @Inject
    private UISynchronize uiSynchronize;
    
    @Inject
    private IConnectionService connectionService;
    
    @Inject
    private RestoreUiStateRunnable restoreUiStateRunnable;

    @Inject
    private CommandRunner commandRunner;
    
	@Inject
	private EditorsPersistanceManager editorsPersistanceManager;
    
    AutoSaveJob autoSaveJob;

    /**
     * True when the workbench's persisted state was cleared, in which case editors are restored
     * from the dialog settings instead.
     */
    private final boolean persistedStateCleared;

    public ToadEdgeInitializer(boolean persistedStateCleared) {
        super("Initializing connections and drivers");
        this.persistedStateCleared = persistedStateCleared;
    }
    
    
    @Override
    protected IStatus run(IProgressMonitor monitor) {
        StatusMessageService.getInstance().setGlobalMessageResolver(GlobalStatusMessageResolver.getInstance());
        StatusMessageService.getInstance().showMessage(
                new StatusMessageEvent(StatusMessageEventType.PROGRESS, "Initializing connections and drivers..."));
        
        // The check comes after the progress message, so a rerun of an initialized job still posts
        // that message before returning.
        if (initialized) {
            return Status.OK_STATUS;
        }
        
        // initializes the formatter configuration
        FormatterConfig.getInstance();
        // syncExec blocks this job until the command call returns on the UI thread, so connections
        // created there are seen by the later steps.
        if (!AppUtil.isDevelopment() && connectionService.getConnections().isEmpty()) {
            uiSynchronize.syncExec(() -> commandRunner.execute("com.raldaro.toad.connections.newconnection"));
        }
        
        if (persistedStateCleared) {
            // Reads the settings section stored under that exact key string.
            editorsPersistanceManager.restore(EdgeActivator.getSettings("com.raldaro.toad.ui.services.e4.EditorPersistanceManager"));
        }
        StatusMessageService.getInstance().showMessage(
                new StatusMessageEvent(StatusMessageEventType.PROGRESS, "Initializing Licensing Services..."));
        
        if (runEntitlementProcess()) {
            finishInitialization();
        }
        return Status.OK_STATUS;
    }
    
    /**
     * The process is built from the injected context and called synchronously on this job's
     * thread; ending in an exit state returns false, which stops initialization before
     * finishInitialization.
     */
    private boolean runEntitlementProcess() {
        IEntitlementProcess entitlementProcess = new FullEntitlementProcessBuilder().build(context);
        entitlementProcess.call();
        return !entitlementProcess.isInExitState();
    }

    /**
     * Posts one license event per entitlement of the current package, with its type and platform;
     * an empty package posts none.
     */
    private void sendLicenseEvent() {
        for (IEntitlement entitlement : EntitlementService.getInstance().getCurrentPackage().getEntitlements()) {
            LicenseEventBuilder schedulerLicenseEventBuilder = new LicenseEventBuilder();
            schedulerLicenseEventBuilder.licenseType(entitlement.getType());
            schedulerLicenseEventBuilder.licensePlatform(entitlement.getPlatform());
            EventBroker.getInstance().post(schedulerLicenseEventBuilder.build());
        }
    }

    private void initializeReactive() {
        ReactiveService.getInstance().queueInitializationEvents();
        UnexpectedTerminationsManager.getInstance().manage();
    }

    /**
     * Runs on a separate thread so the job does not wait for state restore. The restored-logon
     * event goes out for the first connector already logged on when the check runs. The logons
     * were started on other threads just before, so which connector counts depends on timing, and
     * with a HashSet "first" follows set iteration order.
     */
    private void restoreConnections(Set<IConnector> connetorsToRestoreState) {
        new Thread(() -> {
            restoreUiStateRunnable.restoreConnection(CollectionUtil.collectionToArray(connetorsToRestoreState, IConnector.class));
            if (!connetorsToRestoreState.isEmpty()) {
                Optional<IConnector> firstLoggedConnector = connetorsToRestoreState.stream().filter(IConnector::isLoggedOn).findFirst();
                firstLoggedConnector.ifPresent(cn -> EventBroker.getInstance().post(new LogonConnectionRestoredEvent(cn)));
            }
        }).start();
    }

    /**
     * Takes connections flagged for forced restore or auto-logon that are not yet logged on. Those
     * not asking for a password start logging on at once; the others get a password dialog on the
     * UI thread and are kept only when it closes with OK. Because syncExec waits, the dialogs
     * appear one at a time and the set is filled before this method returns.
     */
    private void collectConnectionsToRestore(Set<IConnector> connetorsToRestoreState) {
    	for(IConnector cn: connectionService.getConnections()){
    		if ((cn.isForceRestore() || cn.isAutoLogon()) && !cn.isLoggedOn()) {
    			if(!cn.askForPassword()){
    				logOnCn(cn);
					connetorsToRestoreState.add(cn);
				} else{
					uiSynchronize.syncExec(() -> {
					PasswordDialog passwordDialog = new PasswordDialog(Display.getDefault().getActiveShell(), cn, new PasswordDialogBean());
                       if (passwordDialog.open() == Window.OK) {
                    	   logOnCn(cn);
                    	   connetorsToRestoreState.add(cn);
                       }
                   });
				}
    		}

    	}


    }

	/**
	 * Starts the logon on its own thread and returns at once; driver and execution failures are
	 * posted as an InvalidConnectionException event instead of being thrown.
	 */
	private void logOnCn(IConnector cn) {
		new Thread(() -> {
    		try {
    			cn.logon(false);
    		} catch (NoDriverFoundException | ExecutionException e) {
    			EventBroker.getInstance().post(new InvalidConnectionException(e, cn));
    		}
    	}).start();
	}
    
    private void finishInitialization() {
        initializeReactive();
        sendLicenseEvent();
        Set<IConnector> connectorsToRestoreState = new HashSet<>();
        collectConnectionsToRestore(connectorsToRestoreState);
        restoreConnections(connectorsToRestoreState);
        // Set once the restore threads have started, not when they finish.
        initialized = true;
        autoSaveJob = new AutoSaveJob();
        // Fields are injected before scheduling, and the first autosave runs after a 5000 ms
        // delay.
        ContextInjectionFactory.inject(autoSaveJob,context);
        autoSaveJob.schedule(5000);
        StatusMessageService.getInstance().showMessage();
        EventBroker.getInstance().send(new ToadextInitializedEvent());      
        
        // An online update is scheduled only when there is no valid offline license.
        if(!EntitlementService.getInstance().hasValidOfflineLicense()){
            // Run an online update to find any new entitlements
            new SilentUpdateJob(context).schedule();
        }
    }
    
    
}
