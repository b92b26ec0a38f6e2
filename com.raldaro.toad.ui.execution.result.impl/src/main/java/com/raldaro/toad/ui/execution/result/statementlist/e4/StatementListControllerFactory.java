/*
 * Creatable singleton that builds list controllers. It injects a new toolbar refresh listener and
 * a new controller from the given context, in that order. It then attaches the listener to the
 * controller's viewer, so each selection change refreshes toolbar enablement.
 */
package com.raldaro.toad.ui.execution.result.statementlist.e4;

import javax.inject.Singleton;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;

@Creatable
@Singleton
public class StatementListControllerFactory {
    public StatementListController createController(GridTableViewer viewer, IEclipseContext context) {
        final RefreshStatementListToolbarListener listener = new RefreshStatementListToolbarListener();
        ContextInjectionFactory.inject(listener, context);

        final StatementListController controller = new StatementListController(viewer);
        ContextInjectionFactory.inject(controller, context);
        // The controller passes this registration on to the viewer.
        controller.addSelectionChangedListener(listener);

        return controller;
    }
}
