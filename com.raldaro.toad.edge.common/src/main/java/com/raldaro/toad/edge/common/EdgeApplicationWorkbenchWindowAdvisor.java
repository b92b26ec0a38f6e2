package com.raldaro.toad.edge.common;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * The main window's advisor: files dropped on the editor area open in editors, and once the window
 * is open the user signs in.
 */
@Deprecated
public class EdgeApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor
{
    /**
     * Injected by E4EdgeWorkbenchAdvisor before the window is created.
     */
    @Inject
    private IEclipseContext context;

    public EdgeApplicationWorkbenchWindowAdvisor(final IWorkbenchWindowConfigurer configurer)
    {
        super(configurer);
    }

    @Override
    public void preWindowOpen()
    {
        final IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
        final EdgeEditorAreaDropAdapter dropAdapter = new EdgeEditorAreaDropAdapter(configurer.getWindow());
        // The context is injected into this advisor before the window exists, so the drop adapter
        // can take its dependencies from it here.
        ContextInjectionFactory.inject(dropAdapter, this.context);
        // Without FileTransfer the editor area does not accept files dropped from the file system.
        configurer.addEditorAreaTransfer(FileTransfer.getInstance());
        configurer.configureEditorAreaDropListener(dropAdapter);
    }

    /**
     * The sign-in services are in the context from here on; the sign-in itself runs once the
     * workbench has started, with the main window open: during the start the workbench holds back
     * the display runnables of other threads, which the sign-in's connection check posts.
     */
    @Override
    public void postWindowOpen()
    {
        final EdgeSignIn signIn = new EdgeSignIn(this.context);
        // asyncExec runs the sign-in later on the UI thread, after this method and the workbench
        // start have returned.
        getWindowConfigurer().getWindow().getShell().getDisplay().asyncExec(signIn::doSignInProcess);
    }
}
