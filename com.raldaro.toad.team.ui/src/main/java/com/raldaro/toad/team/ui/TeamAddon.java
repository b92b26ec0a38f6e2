/*
 * Ties the repository watch to the application lifecycle through e4 event topics. When startup
 * completes, a watch initialisation job is created, given its dependencies from the context, and
 * scheduled; when shutdown starts, the injected watch service is stopped.
 */
package com.raldaro.toad.team.ui;

import com.raldaro.toad.team.ui.versions.watchservice.RepositoryWatchChangeService;
import com.raldaro.toad.team.ui.versions.watchservice.RepositoryWatchInicializeJob;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.di.extensions.EventTopic;
import org.eclipse.e4.ui.model.application.MApplication;

public class TeamAddon
{
	@Inject
	RepositoryWatchChangeService service;

	@Inject
	@Optional
	public void applicationStarted(@EventTopic("org/eclipse/e4/ui/LifeCycle/appStartupComplete") MApplication application, IEclipseContext context)
	{
		RepositoryWatchInicializeJob repositoryWatchInicializeJob = new RepositoryWatchInicializeJob();
		// Injection has to happen before schedule so the job has its dependencies when it runs.
		ContextInjectionFactory.inject(repositoryWatchInicializeJob, context);
		repositoryWatchInicializeJob.schedule();
	}

	@Inject
	@Optional
	public void applicationShutdownStarted(@EventTopic("org/eclipse/e4/ui/LifeCycle/appShutdownStarted") Object event)
	{
		service.stop();
	}
}
