/*
 * Decides, for an e4 core expression, whether the connection view's selection holds exactly one
 * worksheet editor. The selected-editors provider is built for the given part and injected from
 * the context before the selection is read, so its dependencies are in place.
 */
package com.raldaro.toad.ui.view.connection.view.expression;

import com.raldaro.toad.ui.view.connection.ConnectionViewSelectedEditorsProvider;
import com.raldaro.toad.ui.view.connection.ConnectionsView;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Evaluate;

/** Knows whether a single worksheet editor of a connection is selected in the connection view. */
public class ConnectionViewSingleWorksheetSelectedExpression {
    @Evaluate
    public boolean evaluate(ConnectionsView part,
                            IEclipseContext context) {
        var provider = new ConnectionViewSelectedEditorsProvider(part);
        ContextInjectionFactory.inject(provider, context);

        // Exactly one counts: an empty selection and a selection of two editors both give false.
        if(provider.getSelectedEditors().size() == 1)
            return true;

        return false;
    }
}
