/*
 * Connection-wizard factory for EDB that reuses the PostgreSQL wizard and swaps in EDB pieces: the
 * connector creator, the driver settings and performance panels, and both converters between beans
 * and properties. The converters and the creator are shared single instances, while each panel is
 * built anew per call.
 */
package com.raldaro.toad.edb.ui.factory;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.edb.ui.factory.connection.EdbPerformanceComposite;
import com.raldaro.toad.postgre.ui.factory.connection.PgConnectionBeanToPropertiesConvertor;
import com.raldaro.toad.postgre.ui.factory.connection.PgConnectionWizardFactory;
import com.raldaro.toad.ui.connection.wizards.AbstractDriverSettingsComposite;
import com.raldaro.toad.ui.connection.wizards.AbstractPerformanceComposite;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;
import com.raldaro.toad.ui.factory.connection.IConnectionPropertiesToBeanConvertor;
import com.raldaro.toad.ui.factory.connection.IConnectorCreator;

import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.swt.widgets.Composite;

public class EdbConnectionWizardFactory extends PgConnectionWizardFactory {
    
    @Override
    public IConnectorCreator getConnectorCreator() {
        // Connectors built from wizard beans come from the EDB creator, which uses the EDB
        // platform family.
        return EdbConnectorCreator.getInstance();
    }
    
    @Override
    public AbstractDriverSettingsComposite createDriverSettingsComposite(Composite parent, IConnector connector,
            ConnectionBean connectionBean, Function<Integer, Consumer<String>> messageConsumer,
            IRunnableContext runnebleContext) {
        // The composite takes messageConsumer and the runnable context before the bean, an order
        // that differs from this method's parameters.
        return new EdbDriverSettingsComposite(parent, connector, messageConsumer, runnebleContext, connectionBean);
    }
    
    @Override
    public PgConnectionBeanToPropertiesConvertor getConnectionBeanToPropertiesConvertor() {
        // The declared type is the PostgreSQL converter. The EDB singleton is a subclass of it, so
        // callers get EdbConnectionProperties objects.
        return EdbConnectionBeanToPropertiesConvertor.getInstance();
    }
    
    /**
     * Returns the shared converter that builds beans tagged as EDB from stored properties.
     */
    public IConnectionPropertiesToBeanConvertor getConnectionPropertiesToBeanConvertor() {
        return EdbConnectionPropertiesToBeanConvertor.getInstance();
    }
    
    @Override
    public AbstractPerformanceComposite createPerformanceComposite(Composite parent, IConnector connector,
            Function<Integer, Consumer<String>> messageConsumer, IRunnableContext runnebleContext,
            ConnectionBean connectionBean) {
        // Each call builds a new EDB performance panel with the same arguments as the driver
        // panel.
        return new EdbPerformanceComposite(parent, connector, messageConsumer, runnebleContext, connectionBean);
    }
}
