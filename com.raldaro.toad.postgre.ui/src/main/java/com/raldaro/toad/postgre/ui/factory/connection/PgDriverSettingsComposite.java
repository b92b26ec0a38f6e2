/*
 * Supplies the driver settings area of the connection wizard for Pg connections. All behaviour
 * comes from the abstract base except the driver table, which is a Pg table titled "Available
 * Drivers:" with an extra suggest button.
 */
package com.raldaro.toad.postgre.ui.factory.connection;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.postgre.core.PgConnector;
import com.raldaro.toad.postgre.ui.properties.PgConnectionDriverTable;
import com.raldaro.toad.ui.connection.wizards.AbstractDriverSettingsComposite;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;

import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.swt.widgets.Composite;

public class PgDriverSettingsComposite extends AbstractDriverSettingsComposite{

    public PgDriverSettingsComposite(Composite parent, IConnector connector, Function<Integer, Consumer<String>> messageConsumer, IRunnableContext runnebleContext, ConnectionBean connectionBean) {
        super(parent, connector, messageConsumer, runnebleContext, connectionBean);
    }
 
    @Override
    protected PgConnectionDriverTable createTable(IConnector cn, ConnectionBean connectionBean) {
        // The connector is cast to PgConnector, so any other connector fails here with
        // ClassCastException; the anonymous subclass adds the suggest button only after the
        // inherited buttons are contributed.
        return new PgConnectionDriverTable(this, "Available Drivers:", (PgConnector) cn, connectionBean) {

            @Override
            protected void contributeButtons(ButtonsColumnComposite buttonsPanel) {
                super.contributeButtons(buttonsPanel);
                addSuggestButton(cn, buttonsPanel);
            }

        };
    }

}
