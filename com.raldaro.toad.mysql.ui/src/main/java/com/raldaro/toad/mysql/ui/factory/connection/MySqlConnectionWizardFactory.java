/*
 * Supplies the MySQL pieces of the connection wizard: the pages, beans, validators and helpers the
 * generic wizard asks its factory for. Most pages, the details bean, the certificate validators
 * and the name builder are the shared default implementations. The settings bean, the detailed
 * settings page, the driver and performance composites, and the convertor, parser and
 * connector-creator singletons are MySQL-specific. Each create method returns a new object per
 * call, while the four get methods return the same shared instance every time. The class holds no
 * state of its own.
 */
package com.raldaro.toad.mysql.ui.factory.connection;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.mysql.ui.connection.wizard.MySqlConnectionDetailedSettingsComposite;
import com.raldaro.toad.mysql.ui.connection.wizard.MySqlConnectionSettingsBean;
import com.raldaro.toad.ui.connection.wizards.AbstractDriverSettingsComposite;
import com.raldaro.toad.ui.connection.wizards.AbstractPerformanceComposite;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;
import com.raldaro.toad.ui.connection.wizards.ConnectionDetailComposite;
import com.raldaro.toad.ui.connection.wizards.ConnectionDetailsBean;
import com.raldaro.toad.ui.connection.wizards.ConnectionSettingsBean;
import com.raldaro.toad.ui.connection.wizards.ConnectionSettingsComposite;
import com.raldaro.toad.ui.connection.wizards.IConnectionComposite;
import com.raldaro.toad.ui.connection.wizards.IConnectionWizardContainer;
import com.raldaro.toad.ui.connection.wizards.SSHAuthenticationComposite;
import com.raldaro.toad.ui.connection.wizards.SSLAuthenticationComposite;
import com.raldaro.toad.ui.connection.wizards.validator.DefaultCaCertValidator;
import com.raldaro.toad.ui.connection.wizards.validator.DefaultKeyCertValidator;
import com.raldaro.toad.ui.connection.wizards.validator.DefaultUserCertValidator;
import com.raldaro.toad.ui.factory.ConnectionNameBuilder;
import com.raldaro.toad.ui.factory.IConnectionNameBuilder;
import com.raldaro.toad.ui.factory.connection.DefaultConnectionWizardFactory;
import com.raldaro.toad.ui.factory.connection.IConnectionPropertiesToBeanConvertor;
import com.raldaro.toad.ui.factory.connection.IConnectionStringParser;
import com.raldaro.toad.ui.factory.connection.IConnectionWizardFactory;
import com.raldaro.toad.ui.factory.connection.IConnectorCreator;

import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.swt.widgets.Composite;

public class MySqlConnectionWizardFactory implements IConnectionWizardFactory {

    /**
     * Delegates unchanged to the default factory's shared instance, so name updating uses the
     * default factory's logic.
     */
    @Override
    public void bindConnectionNameUpdater(ConnectionDetailsBean connectionDetails,
            ConnectionSettingsBean connectionSettings, IConnectionNameBuilder nameBuilder) {

        DefaultConnectionWizardFactory.getInstance()
        .bindConnectionNameUpdater(connectionDetails, connectionSettings, nameBuilder);

    }

    @Override
    public IConnectionComposite createConnectionDetailsPage(ConnectionBean connectionBean,
            Composite parent, DataBindingContext bindingContext,
            IConnectionWizardContainer wizardContainer, IValidator connectionNameValidator) {

        // Generic details page; the name validator is passed straight through to it.
        return new ConnectionDetailComposite(parent, bindingContext, connectionBean, wizardContainer, connectionNameValidator);
    }

    @Override
    public IConnectionComposite createConnectionSettingsPage(ConnectionBean connectionBean,
            Composite parent, DataBindingContext bindingContext,
            IConnectionWizardContainer wizardContainer, IValidator nameValidator) {

        // Generic settings page; nameValidator goes straight to it.
        return new ConnectionSettingsComposite(parent, bindingContext, connectionBean, wizardContainer, nameValidator);
    }

    @Override
    public ConnectionDetailsBean createDetailsBean() {
        // A plain ConnectionDetailsBean; no MySQL subclass is used for details.
        return new ConnectionDetailsBean();
    }

    @Override
    public AbstractDriverSettingsComposite createDriverSettingsComposite(Composite parent,
            IConnector connector, ConnectionBean connectionBean,
            Function<Integer, Consumer<String>> messageConsumer,
            IRunnableContext runnebleContext) {

        // The returned composite casts the connector to MySqlConnector when it builds its driver
        // table, so the connector must be a MySQL one.
        return new MySqlDriverSettingsComposite(parent, connector, messageConsumer, runnebleContext, connectionBean);
    }

    @Override
    public AbstractPerformanceComposite createPerformanceComposite(Composite parent,
            IConnector connector, Function<Integer, Consumer<String>> messageConsumer,
            IRunnableContext runnebleContext, ConnectionBean connectionBean) {

        return new MySqlPerformanceComposite(parent, connector, messageConsumer, runnebleContext, connectionBean);
    }

    @Override
    public ConnectionSettingsBean createSettingsBean() {
        // This bean type is needed downstream: both convertors, the string parser and the
        // connector creator cast settings to MySqlConnectionSettingsBean.
        return new MySqlConnectionSettingsBean();
    }

    @Override
    public IConnectionComposite createSSHAuthenticationPage(ConnectionBean connectionBean,
            Composite parent, DataBindingContext bindingContext,
            IConnectionWizardContainer wizardContainer) {

        // The SSH and SSL pages are the shared ones, built on the same binding context, bean and
        // container.
        return new SSHAuthenticationComposite(parent, bindingContext, connectionBean, wizardContainer);
    }

    @Override
    public IConnectionComposite createSSLAuthentizacionPage(ConnectionBean connectionBean,
            Composite parent, DataBindingContext bindingContext,
            IConnectionWizardContainer wizardContainer) {
        return new SSLAuthenticationComposite(parent, bindingContext, connectionBean, wizardContainer);
    }

    @Override
    public MySqlConnectionBeanToPropertiesConvertor getConnectionBeanToPropertiesConvertor() {
        // Declared with the concrete return type instead of the interface; the instance is the
        // lazily created singleton.
        return MySqlConnectionBeanToPropertiesConvertor.getInstance();
    }

    @Override
    public IConnectionPropertiesToBeanConvertor getConnectionPropertiesToBeanConvertor() {
        return MySqlConnectionPropertiesToBeanConvertor.getInstance();
    }

    @Override
    public IConnectionStringParser getConnectionStringParser() {
        // Shared parser; it ignores strings that do not start with jdbc:mysql:.
        return MySqlConnectionStringParser.getInstance();
    }

    @Override
    public IConnectorCreator getConnectorCreator() {
        // The creator builds MySqlConnector instances and queues the character-set SET statements.
        return MySqlConnectorCreator.getInstance();
    }

    @Override
    public IValidator createCaCertSSLValidator(ConnectionBean connectionBean) {
        // All three certificate validators are the defaults, each bound to the given bean.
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

    @Override
    public IConnectionNameBuilder createConnectionNameBuilder(ConnectionSettingsBean settingsBean) {
        // Default name builder over the given settings bean.
        return new ConnectionNameBuilder(settingsBean);
    }

    @Override
    public IConnectionComposite createConnectionDetailedSettingsPage(ConnectionBean connectionBean,
            Composite parent, DataBindingContext bindingContext,
            IConnectionWizardContainer wizardContainer) {
        // The only page here with a MySQL class; it takes the same arguments as the SSH and SSL
        // pages.
        return new MySqlConnectionDetailedSettingsComposite(parent, bindingContext,connectionBean, wizardContainer);
    }

}
