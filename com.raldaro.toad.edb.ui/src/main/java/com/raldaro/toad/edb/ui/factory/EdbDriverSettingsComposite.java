/*
 * Driver settings panel for EDB connections. It builds its driver table as an
 * EdbConnectionDriverTable, extended inline to add a suggest button after the table's own buttons.
 */
package com.raldaro.toad.edb.ui.factory;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.postgre.core.PgConnector;
import com.raldaro.toad.ui.connection.wizards.AbstractDriverSettingsComposite;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;

import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.swt.widgets.Composite;

public class EdbDriverSettingsComposite extends AbstractDriverSettingsComposite {
    
    public EdbDriverSettingsComposite(Composite parent, IConnector connector,
            Function<Integer, Consumer<String>> messageConsumer, IRunnableContext runnebleContext,
            ConnectionBean connectionBean) {
        super(parent, connector, messageConsumer, runnebleContext, connectionBean);
    }
    
    @Override
    protected EdbConnectionDriverTable createTable(IConnector cn, ConnectionBean connectionBean) {
        // The cast requires a PgConnector, and any other IConnector type throws ClassCastException
        // here. The table also dereferences the connector in its constructor, so it must not be
        // null.
        return new EdbConnectionDriverTable(this, "Available Drivers:", (PgConnector) cn, connectionBean) {
            
            protected void contributeButtons(ButtonsColumnComposite buttonsPanel) {
                super.contributeButtons(buttonsPanel);
                // Qualified with the outer class because this anonymous table is not the
                // composite. The inherited buttons go in first, so the suggest button comes after
                // them.
                EdbDriverSettingsComposite.this.addSuggestButton(cn, buttonsPanel);
            }
        };
    }
}
