/*
 * A singleton factory, creatable through e4 injection, that builds the controllers for a result
 * editor part and wires them into the given Eclipse context. create injects a new
 * ToolbarController and hands it, together with the viewer, to a
 * MultipleStatementResultController. It then injects that controller and publishes it in the
 * context. createNavigationController injects a navigation controller but does not publish it.
 */
package com.raldaro.toad.ui.execution.result.multiplestatement.e4;

import com.raldaro.toad.ui.e4.ToolbarController;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IEditableDataModelViewer;
import com.raldaro.toad.ui.execution.result.multiplestatement.IMultipleStatementResultController;
import com.raldaro.toad.ui.execution.result.multiplestatement.INavigationController;

import javax.inject.Singleton;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
@Singleton
public class StatementResultEditorPartControllerFactory {

    public MultipleStatementResultController create(IEditableDataModelViewer dataModelViewer, IEclipseContext context) {
        ToolbarController toolbarController = new ToolbarController();
        // Injected before it is handed over, so its injected fields are already filled when the
        // controller receives it.
        ContextInjectionFactory.inject(toolbarController, context);

        MultipleStatementResultController controller = new MultipleStatementResultController(dataModelViewer, toolbarController);
        ContextInjectionFactory.inject(controller, context);
        // Later lookups of IMultipleStatementResultController in this context or its children get
        // this instance. A second call on the same context replaces it.
        context.set(IMultipleStatementResultController.class, controller);
        return controller;
    }

    public INavigationController createNavigationController(IEditableDataModelViewer dataModelViewer, IEclipseContext context) {
        INavigationController controller = new MultipleStatementResultNavigationController(dataModelViewer);
        // Injection fills the navigation controller's event broker field, which every navigation
        // method relies on.
        ContextInjectionFactory.inject(controller, context);
        return controller;
    }
}
