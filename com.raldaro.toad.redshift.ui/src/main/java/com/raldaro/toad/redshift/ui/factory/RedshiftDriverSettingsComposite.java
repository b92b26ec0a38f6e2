/*
 * Driver-settings panel for Redshift connections. It creates a RedshiftConnectionDriverTable for
 * the connector and bean, and extends that table's button column with this composite's suggest
 * button, placed after the inherited buttons.
 */
package com.raldaro.toad.redshift.ui.factory;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.postgre.core.PgConnector;
import com.raldaro.toad.ui.connection.wizards.AbstractDriverSettingsComposite;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;

import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.swt.widgets.Composite;

public class RedshiftDriverSettingsComposite extends AbstractDriverSettingsComposite {

    public RedshiftDriverSettingsComposite(Composite parent, IConnector cn,
            Function<Integer, Consumer<String>> throbberWidgetProvider,
            IRunnableContext runnebleContext,
            ConnectionBean connectionBean) {
        super(parent, cn, throbberWidgetProvider, runnebleContext, connectionBean);
    }

    @Override
    protected RedshiftConnectionDriverTable createTable(IConnector cn, final ConnectionBean connectionBean) {
        // The cast requires the connector to be a PgConnector; another type throws
        // ClassCastException. The anonymous subclass lets the table reach the enclosing composite
        // so it can add the suggest button.
        return new RedshiftConnectionDriverTable(this, "Available Drivers:", (PgConnector)cn, connectionBean) {
            @Override
            protected void contributeButtons(ButtonsColumnComposite buttonsPanel) {
                // Inherited buttons are contributed first, so the suggest button is appended after
                // them.
                super.contributeButtons(buttonsPanel);
                RedshiftDriverSettingsComposite.this.addSuggestButton(cn, buttonsPanel);
            }
        };
    }

}
