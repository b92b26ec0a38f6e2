/*
 * Decides, for an e4 core expression, whether the connection view's selection holds at least one
 * worksheet editor. The provider is built for the part and injected from the context before it is
 * asked.
 */
package com.raldaro.toad.ui.view.connection.view.expression;

import com.raldaro.toad.ui.view.connection.ConnectionViewSelectedEditorsProvider;
import com.raldaro.toad.ui.view.connection.ConnectionsView;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Evaluate;

/** Knows whether worksheet editors are selected in the connection view. */
public class ConnectionViewWorksheetsSelectedExpression {
    @Evaluate
    public boolean evaluate(ConnectionsView part,
                            IEclipseContext context) {
        var provider = new ConnectionViewSelectedEditorsProvider(part);
        ContextInjectionFactory.inject(provider, context);

        // Any count from one upward gives true, and only an empty selection gives false.
        return !provider.getSelectedEditors().isEmpty();
    }
}
