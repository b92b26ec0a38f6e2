/*
 * Connects SQL command history to the workbench life cycle. When the startup-complete event
 * arrives, it starts the injected history service and subscribes a command-log handler to
 * LogSqlCommandHistoryEvent on the shared EventBroker. When shutdown starts, it removes that
 * subscription.
 */
package com.raldaro.toad.ui.view;

import com.raldaro.toad.event.LogSqlCommandHistoryEvent;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.ui.view.history.ISqlHistoryService;
import com.raldaro.toad.ui.view.history.handlers.SqlHistoryCommandLogHandler;
import com.raldaro.toad.ui.view.history.services.impl.SqlHistoryService;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.InjectorFactory;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.di.extensions.EventTopic;
import org.eclipse.e4.ui.model.application.MApplication;

public class SqlRecallAddon {

	private SqlHistoryCommandLogHandler commandHistoryLogHandler;
	
	@Inject
	private SqlHistoryService historyService;

	@PostConstruct
	void init() {
		// Binds ISqlHistoryService to SqlHistoryService for later injections. This runs after
		// field injection, so historyService itself is requested by its concrete class.
		InjectorFactory.getDefault().addBinding(ISqlHistoryService.class).implementedBy(SqlHistoryService.class);;
	}
	
	@Inject
	@Optional
	public void applicationStarted(@EventTopic("org/eclipse/e4/ui/LifeCycle/appStartupComplete") MApplication app, IEclipseContext eclipseContext) {
		historyService.start();
		commandHistoryLogHandler = new SqlHistoryCommandLogHandler();
		// The handler is injected before it is subscribed, so its dependencies are set when the
		// first event reaches it.
		ContextInjectionFactory.inject(commandHistoryLogHandler, eclipseContext);
		EventBroker.getInstance().subscribe(LogSqlCommandHistoryEvent.class, commandHistoryLogHandler);
	}

	@Inject
	@Optional
	public void applicationShutdownStarted(@EventTopic("org/eclipse/e4/ui/LifeCycle/appShutdownStarted") Object obj) {
		// This stays null if the startup event never arrived, and then there is nothing to
		// unsubscribe.
		if (commandHistoryLogHandler != null) {
			EventBroker.getInstance().unsubscribe(LogSqlCommandHistoryEvent.class, commandHistoryLogHandler);
		}
	}	

}
