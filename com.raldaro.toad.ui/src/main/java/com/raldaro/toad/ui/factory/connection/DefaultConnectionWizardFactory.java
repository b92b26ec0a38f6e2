/*
 * Supplies a mostly inert set of connection-wizard parts through one shared instance reached by
 * getInstance. The details and settings pages share one composite that has no controls. The driver
 * and performance composites are anonymous subclasses whose hooks return empty results. The
 * converters, parser and connector creator are the DEFAULT constants of their interfaces. Only the
 * SSH, SSL and detailed-settings pages and the three certificate validators are real classes built
 * around the given ConnectionBean. bindConnectionNameUpdater links a settings bean to a details
 * bean so the connection name is rebuilt as fields change, until userConnectionName turns TRUE.
 */
package com.raldaro.toad.ui.factory.connection;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.connector.ConnectorProperties;
import com.raldaro.toad.execution.IPerformanceProperties;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.ui.connection.wizards.AbstractDriverSettingsComposite;
import com.raldaro.toad.ui.connection.wizards.AbstractPerformanceComposite;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;
import com.raldaro.toad.ui.connection.wizards.ConnectionDetailedSettingsComposite;
import com.raldaro.toad.ui.connection.wizards.ConnectionDetailsBean;
import com.raldaro.toad.ui.connection.wizards.ConnectionSettingsBean;
import com.raldaro.toad.ui.connection.wizards.IConnectionComposite;
import com.raldaro.toad.ui.connection.wizards.IConnectionWizardContainer;
import com.raldaro.toad.ui.connection.wizards.SSHAuthenticationComposite;
import com.raldaro.toad.ui.connection.wizards.SSLAuthenticationComposite;
import com.raldaro.toad.ui.connection.wizards.validator.DefaultCaCertValidator;
import com.raldaro.toad.ui.connection.wizards.validator.DefaultKeyCertValidator;
import com.raldaro.toad.ui.connection.wizards.validator.DefaultUserCertValidator;
import com.raldaro.toad.ui.connections.properties.AbstractConnectionCalibrator;
import com.raldaro.toad.ui.factory.ConnectionNameBuilder;
import com.raldaro.toad.ui.factory.IConnectionNameBuilder;
import com.raldaro.toad.ui.widgets.IDriverTable;
import com.raldaro.toad.util.functions.ConditionResolver;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class DefaultConnectionWizardFactory implements IConnectionWizardFactory {

    /**
     * Holds the single instance. The JVM initializes this nested class, and so builds the factory,
     * only on the first getInstance call. Class initialization runs once even when several threads
     * call getInstance at the same time.
     */
    private static class LazyHolder {
        private static final DefaultConnectionWizardFactory INSTANCE = new DefaultConnectionWizardFactory();
    }

    /**
     * Returned by both createConnectionDetailsPage and createConnectionSettingsPage. It has no
     * initial control and never touches a parent Composite, so those pages add no widgets.
     */
    private final static IConnectionComposite EMPTY_COMPOSITE = new IConnectionComposite() {

        @Override
        public Optional<Control> getInitialControl() {
            return Optional.empty();
        }

        @Override
        public Collection<Binding> getBindings() {
            // A new list on every call, so a caller that adds to the returned bindings cannot
            // change what other pages sharing this instance receive.
            return new ArrayList<>();
        }
    };

    public static DefaultConnectionWizardFactory getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Private, so outside code reaches the factory only through getInstance.
     */
    private DefaultConnectionWizardFactory() {
        /// noop
    }

    /**
     * Adds one listener on the settings bean that renames the details bean when certain fields
     * change. A second listener, on the details bean's userConnectionName property, detaches the
     * first. The listener calls nameBuilder with no arguments, so the builder should read this
     * same settings bean, as one from createConnectionNameBuilder does.
     */
    @Override
    public void bindConnectionNameUpdater(ConnectionDetailsBean connectionDetails, ConnectionSettingsBean connectionSettings,
            IConnectionNameBuilder nameBuilder) {
        PropertyChangeListener listener = new ConnectinNameDependetPropertiesChangedListener(connectionDetails, nameBuilder);
        connectionSettings.addPropertyChangeListener(listener);
        // The check passes whether the new value equals Boolean.TRUE to ConditionResolver, whose
        // ifTrue action removes the renaming listener. A null or FALSE value leaves the listener
        // attached. Nothing here adds the listener back afterwards.
        connectionDetails.addPropertyChangeListener("userConnectionName",
                evt -> ConditionResolver.of(Boolean.TRUE.equals(evt.getNewValue())).ifTrue(() -> connectionSettings.removePropertyChangeListener(listener)));
    }

    /**
     * The parent, binding context, container and validator are all ignored, and the same
     * EMPTY_COMPOSITE comes back each time, as for the settings page below.
     */
    @Override
    public IConnectionComposite createConnectionDetailsPage(ConnectionBean connectionBean, Composite parent, DataBindingContext bindingContext,
            IConnectionWizardContainer wizardContainer, IValidator connectionNameValidator) {
        return EMPTY_COMPOSITE;
    }

    @Override
    public IConnectionComposite createConnectionSettingsPage(ConnectionBean connectionBean, Composite parent, DataBindingContext bindingContext,
            IConnectionWizardContainer wizardContainer, IValidator nameValidator) {
        return EMPTY_COMPOSITE;
    }

    @Override
    public ConnectionDetailsBean createDetailsBean() {
        return new ConnectionDetailsBean();
    }

    @Override
    public AbstractDriverSettingsComposite createDriverSettingsComposite(Composite parent, IConnector connector, ConnectionBean connectionBean,
            Function<Integer, Consumer<String>> messageConsumer, IRunnableContext runnebleContext) {
        // Anonymous subclass whose createTable hook supplies IDriverTable.NULL instead of building
        // a table from the connector and bean, and which reports no initial control.
        return new AbstractDriverSettingsComposite(parent, connector, messageConsumer, runnebleContext, connectionBean) {

            @Override
            protected IDriverTable createTable(IConnector connector, ConnectionBean connectionBean) {
                return IDriverTable.NULL;
            }

            @Override
            public Optional<Control> getInitialControl() {
                return Optional.empty();
            }

        };
    }

    @Override
    public AbstractPerformanceComposite createPerformanceComposite(Composite parent, IConnector connector, Function<Integer, Consumer<String>> messageConsumer,
            IRunnableContext runnebleContext, ConnectionBean connectionBean) {
        return new AbstractPerformanceComposite(parent, connector, messageConsumer, runnebleContext, connectionBean) {

            @Override
            protected AbstractConnectionCalibrator createConnectionCalibrator(IConnector connector,
                    IPerformanceProperties performanceProperties, ConnectorProperties connectionProperties,
                    ConnectionBean connectionBean) {
                // The calibrator reads the performance and connector properties from the connector
                // itself. The performanceProperties and connectionProperties arguments have no
                // effect on it.
                return new AbstractConnectionCalibrator(connector, connector.getPerformanceProperties(), connector.getProperties(), connectionBean) {

                    @Override
                    protected Executable getObjectsCountCommand() {
                        return new Executable("");
                    }};
            }

            @Override
            public Optional<Control> getInitialControl() {
                return Optional.empty();
            }

            @Override
            protected ILabelProvider getLabelProvider() {
                // A plain JFace LabelProvider, which shows each element's toString() text and no
                // image.
                return new LabelProvider();
            }            
        };
    }

    @Override
    public ConnectionSettingsBean createSettingsBean() {
        return new ConnectionSettingsBean();
    }

    @Override
    public IConnectionComposite createSSHAuthenticationPage(ConnectionBean connectionBean, Composite parent, DataBindingContext bindingContext,
            IConnectionWizardContainer wizardContainer) {
        return new SSHAuthenticationComposite(parent, bindingContext, connectionBean, wizardContainer);
    }

    @Override
    public IConnectionComposite createSSLAuthentizacionPage(ConnectionBean connectionBean, Composite parent, DataBindingContext bindingContext,
            IConnectionWizardContainer wizardContainer) {
        return new SSLAuthenticationComposite(parent, bindingContext, connectionBean, wizardContainer);
    }

    /**
     * These four getters return the interfaces' shared DEFAULT constants, so every caller gets the
     * same converter, parser and creator objects.
     */
    @Override
    public IConnectionBeanToPropertiesConvertor getConnectionBeanToPropertiesConvertor() {
        return IConnectionBeanToPropertiesConvertor.DEFAULT;
    }

    @Override
    public IConnectionPropertiesToBeanConvertor getConnectionPropertiesToBeanConvertor() {
        return IConnectionPropertiesToBeanConvertor.DEFAULT;
    }

    @Override
    public IConnectionStringParser getConnectionStringParser() {
        return IConnectionStringParser.DEFAULT;
    }

    @Override
    public IConnectorCreator getConnectorCreator() {
        return IConnectorCreator.DEFAULT;
    }

    @Override
    public IValidator createCaCertSSLValidator(ConnectionBean connectionBean) {
        return new DefaultCaCertValidator(connectionBean);
    }

    @Override
    public IValidator createUserCertSSLValidator(ConnectionBean connectionBean) {
        return new DefaultUserCertValidator(connectionBean);
    }

    @Override
    public IValidator createKeyCertSSLValidator(ConnectionBean connectionBean) {
        return new DefaultKeyCertValidator(connectionBean);
    }

    /**
     * Returns a new builder for each call over the given settings bean. Pass it to
     * bindConnectionNameUpdater to keep the name in step with that bean.
     */
    @Override
    public IConnectionNameBuilder createConnectionNameBuilder(ConnectionSettingsBean settingsBean) {
        return new ConnectionNameBuilder(settingsBean);
    }

    @Override
    public IConnectionComposite createConnectionDetailedSettingsPage(ConnectionBean connectionBean, Composite parent,
            DataBindingContext bindingContext, IConnectionWizardContainer wizardContainer) {
        return new ConnectionDetailedSettingsComposite(parent, bindingContext, connectionBean, wizardContainer);
    }

    /**
     * Registered without a property name, so it receives every settings change and filters by name
     * itself.
     */
    private final class ConnectinNameDependetPropertiesChangedListener implements PropertyChangeListener {
        private final ConnectionDetailsBean connectionDetails;

        private final IConnectionNameBuilder nameBuilder;

        private ConnectinNameDependetPropertiesChangedListener(ConnectionDetailsBean connectionDetails, IConnectionNameBuilder nameBuilder) {
            this.connectionDetails = connectionDetails;
            this.nameBuilder = nameBuilder;
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Only host, userName, defaultSchema and port rebuild the name. For example, if port
            // changes from 5432 to 5433, the details bean's connection name is set to what
            // nameBuilder.build() now returns. Any other property name returns without touching
            // the details bean.
            switch (evt.getPropertyName()) {
            case "host":
            case "userName":
            case "defaultSchema":
            case "port":
                connectionDetails.setConnectionName(nameBuilder.build());
            break;
            default:
                return;
            }
        }
    }
}
