/*
 * Eclipse job that starts watching repositories for connections that are already open. It
 * subscribes to connection events, and for each logged-on connection it attaches a model listener
 * and hands every container whose repository configuration is set to the watch service. It
 * finishes with one full scan, so watched repositories are brought up to date before any file
 * event arrives.
 */
package com.raldaro.toad.team.ui.versions.watchservice;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.services.ConnectionService;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.team.client.RepositoryConfiguration;

import javax.inject.Inject;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class RepositoryWatchInicializeJob extends Job
{
    @Inject
    private RepositoryWatchChangeService service;
    @Inject
    private IConnectionService connectionService;

    public RepositoryWatchInicializeJob()
    {
        super("Initialize Repository Watch Service");
    }

    /**
     * Both fields are injected, so the job must be created through injection; otherwise run
     * dereferences null.
     */
    @Override
    protected IStatus run(IProgressMonitor monitor)
    {
        connectionService.addListener(new DatabaseConnectedMonitor());
        for (IConnector cn : ConnectionService.getInstance().getConnections())
        {
            if (cn.isLoggedOn())
            {
                cn.getModel().addDbModelListener(new DatabaseCollectionChangeMonitor(new DbContainerCollections()));
                for (IDboContainer container : cn.getContainers(true))
                {
                    final RepositoryConfiguration repositoryConfiguration = new RepositoryConfiguration(container);
                    if (repositoryConfiguration.isConfigured())
                        service.addContainerToWatch(container);
                }
            }
        }
        // Runs even if no container was added; with nothing watched, the scan does nothing.
        service.scanForChanges();
        return Status.OK_STATUS;
    }
}
