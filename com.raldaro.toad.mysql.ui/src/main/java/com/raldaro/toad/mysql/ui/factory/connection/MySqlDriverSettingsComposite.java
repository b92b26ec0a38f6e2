/*
 * Driver settings panel for MySQL connections: the generic driver composite with a MySQL driver
 * table whose button column also holds a suggest button.
 */
package com.raldaro.toad.mysql.ui.factory.connection;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.mysql.core.MySqlConnector;
import com.raldaro.toad.mysql.ui.properties.MySqlConnectionDriverTable;
import com.raldaro.toad.ui.connection.wizards.AbstractDriverSettingsComposite;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;

import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.swt.widgets.Composite;

public class MySqlDriverSettingsComposite extends AbstractDriverSettingsComposite {

    public MySqlDriverSettingsComposite(Composite parent, IConnector connector,
            Function<Integer, Consumer<String>> messageConsumer, IRunnableContext runnebleContext,
            ConnectionBean connectionBean) {
        super(parent, connector, messageConsumer, runnebleContext, connectionBean);
    }

    @Override
    protected MySqlConnectionDriverTable createTable(IConnector cn,
            ConnectionBean connectionBean) {

        // The cast means the connector given to this composite must be a MySqlConnector. The
        // anonymous subclass keeps the table's own buttons and adds the composite's suggest button
        // after them, bound to the same connector.
        return new MySqlConnectionDriverTable(this, "Available Drivers:",
                (MySqlConnector) cn, connectionBean) {
            @Override
            protected void contributeButtons(ButtonsColumnComposite buttonsPanel) {
                super.contributeButtons(buttonsPanel);
                MySqlDriverSettingsComposite.this.addSuggestButton(cn, buttonsPanel);
            }
        };
    }

}
