/*
 * Acts as the single workbench advisor and hands its work to injected collaborators. Idle and
 * exception callbacks from the event loop go to the injected EdgeEventLoopAdvisor. Each new window
 * advisor is injected from the same Eclipse context. Workbench status errors that carry an
 * exception which ExceptionResolver classes as an application error are posted to the EventBroker
 * as ErrorStatusEvent.
 */
package com.raldaro.toad.edge.common;

import com.raldaro.toad.event.broker.EventBroker;

import java.util.Optional;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.internal.workbench.addons.HandlerProcessingAddon;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.statushandlers.AbstractStatusHandler;
import org.eclipse.ui.statushandlers.StatusAdapter;

import toad.edge.feedback.ErrorStatusEvent;

@Deprecated
public class E4EdgeWorkbenchAdvisor extends WorkbenchAdvisor
{
    /**
     * The private constructor leaves both injected fields null, so the singleton must be injected
     * into a context before the workbench calls any method that uses them.
     */
    private static final E4EdgeWorkbenchAdvisor INSTANCE = new E4EdgeWorkbenchAdvisor();

    public static E4EdgeWorkbenchAdvisor getInstance()
    {
        return INSTANCE;
    }

    @Inject
    private EdgeEventLoopAdvisor eventLoopAdvisor;

    @Inject
    private IEclipseContext context;

    private E4EdgeWorkbenchAdvisor()
    {
        super();
    }

    @Override
    public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(final IWorkbenchWindowConfigurer configurer)
    {
        final WorkbenchWindowAdvisor advisor = new EdgeApplicationWorkbenchWindowAdvisor(configurer);
        ContextInjectionFactory.inject(advisor, this.context);
        return advisor;
    }

    @Override
    public String getInitialWindowPerspectiveId()
    {
        // Supplies no perspective id for the initial window.
        return null;
    }

    @Override
    public void eventLoopIdle(final Display display)
    {
        this.eventLoopAdvisor.eventLoopIdle(display);
    }

    @Override
    public void eventLoopException(final Throwable exception)
    {
        this.eventLoopAdvisor.eventLoopException(exception);
    }

    @Override
    public void preStartup()
    {
        // Calls the @PostConstruct method of a fresh HandlerProcessingAddon with arguments
        // resolved from this advisor's context, before the workbench starts up.
        ContextInjectionFactory.invoke(new HandlerProcessingAddon(), PostConstruct.class, this.context);
    }

    @Override
    public synchronized AbstractStatusHandler getWorkbenchErrorHandler()
    {
        return new AbstractStatusHandler()
        {
            @Override
            public void handle(final StatusAdapter statusAdapter, final int style)
            {
                // Statuses without an exception are dropped, the style argument is ignored, and
                // each call to getWorkbenchErrorHandler builds a new handler.
                Optional.ofNullable(statusAdapter.getStatus().getException()).ifPresent(ex -> {
                    ExceptionResolver resolver = new ExceptionResolver(ex);
                    if (resolver.isApplicationErrorException())
                    {
                        EventBroker.getInstance().post(new ErrorStatusEvent(ex));
                    }
                });
            }
        };
    }
}
