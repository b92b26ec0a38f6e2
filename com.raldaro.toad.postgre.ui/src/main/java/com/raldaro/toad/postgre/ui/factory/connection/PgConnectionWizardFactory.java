/*
 * Supplies the connection wizard with its pages, beans, validators and helpers for Pg connections.
 * It mixes Pg classes (settings page, details and settings beans, driver and performance
 * composites, convertors, string parser, connector creator) with shared generic ones (details and
 * detailed settings pages, SSH and SSL pages, certificate validators, name builder). Page, bean
 * and validator methods build a new object on each call. Convertors, the string parser and the
 * connector creator come from their classes' getInstance methods. The class keeps no fields, so
 * its methods may be called in any order.
 */
package com.raldaro.toad.postgre.ui.factory.connection;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.postgre.ui.wizards.connection.PgConnectionDetailsBean;
import com.raldaro.toad.postgre.ui.wizards.connection.PgConnectionSettingsBean;
import com.raldaro.toad.ui.connection.wizards.AbstractDriverSettingsComposite;
import com.raldaro.toad.ui.connection.wizards.AbstractPerformanceComposite;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;
import com.raldaro.toad.ui.connection.wizards.ConnectionDetailComposite;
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

public class PgConnectionWizardFactory implements IConnectionWizardFactory {
    
    /**
     * Delegates unchanged to the default factory's shared instance, so any change to how the name
     * tracks the details and settings beans belongs there.
     */
    @Override
    public void bindConnectionNameUpdater(ConnectionDetailsBean connectionDetails, ConnectionSettingsBean connectionSettings,
            IConnectionNameBuilder nameBuilder) {
        DefaultConnectionWizardFactory.getInstance().bindConnectionNameUpdater(connectionDetails, connectionSettings, nameBuilder);
    }

    @Override
    public IConnectionComposite createConnectionDetailsPage(ConnectionBean connectionBean, Composite parent, DataBindingContext bindingContext,
            IConnectionWizardContainer wizardContainer, IValidator connectionNameValidator) {
        // The details page is the generic composite; its constructor takes parent first and the
        // bean third, unlike this method's parameter order.
        return new ConnectionDetailComposite(parent, bindingContext, connectionBean, wizardContainer, connectionNameValidator);
    }

    @Override
    public IConnectionComposite createConnectionSettingsPage(ConnectionBean connectionBean, Composite parent, DataBindingContext bindingContext,
            IConnectionWizardContainer wizardContainer, IValidator nameValidator) {
        // Only this page of the three main pages is Pg-specific; it gets the validator in the same
        // constructor slot the details page uses for the connection name.
        return new PgConnectionSettingsComposite(parent, bindingContext, connectionBean, wizardContainer, nameValidator);
    }

    @Override
    public ConnectionDetailsBean createDetailsBean() {
        // A new bean is returned on each call, so two wizards never share details state.
        return new PgConnectionDetailsBean();
    }

    @Override
    public AbstractDriverSettingsComposite createDriverSettingsComposite(Composite parent, IConnector connector,
            ConnectionBean connectionBean, Function<Integer, Consumer<String>> messageConsumer, IRunnableContext runnebleContext) {
        // The composite constructor wants the connection bean last, so it moves from third place
        // here; the message consumer and run context pass through untouched.
        return new PgDriverSettingsComposite(parent, connector, messageConsumer, runnebleContext, connectionBean);
    }

    @Override
    public AbstractPerformanceComposite createPerformanceComposite(Composite parent, IConnector connector,
            Function<Integer, Consumer<String>> messageConsumer, IRunnableContext runnebleContext, ConnectionBean connectionBean) {
        // Here the parameters already arrive in the constructor's order, unlike the driver
        // settings method above.
        return new PgPerformanceComposite(parent, connector, messageConsumer, runnebleContext, connectionBean);
    }

    @Override
    public ConnectionSettingsBean createSettingsBean() {
        return new PgConnectionSettingsBean();
    }

    @Override
    public IConnectionComposite createSSHAuthenticationPage(ConnectionBean connectionBean, Composite parent,
            DataBindingContext bindingContext, IConnectionWizardContainer wizardContainer) {
        // The SSH page, like the SSL page below, is the shared generic composite with no
        // Pg-specific part.
        return new SSHAuthenticationComposite(parent, bindingContext, connectionBean, wizardContainer);
    }


    @Override
    public IConnectionComposite createSSLAuthentizacionPage(ConnectionBean connectionBean, Composite parent,
            DataBindingContext bindingContext, IConnectionWizardContainer wizardContainer) {
        return new SSLAuthenticationComposite(parent, bindingContext, connectionBean, wizardContainer);
    }

    @Override
    public PgConnectionBeanToPropertiesConvertor getConnectionBeanToPropertiesConvertor() {
        // The return type is narrowed to the Pg convertor. PgConnectorCreator.create casts the
        // convert result of the bean's registered factory to PgConnectionProperties. So when this
        // factory is the registered one, its convertor must yield that type.
        return PgConnectionBeanToPropertiesConvertor.getInstance();
    }

    @Override
    public IConnectionPropertiesToBeanConvertor getConnectionPropertiesToBeanConvertor() {
        return PgConnectionPropertiesToBeanConvertor.getInstance();
    }

    @Override
    public IConnectionStringParser getConnectionStringParser() {
        return PgConnectionStringParser.getInstance();
    }

    @Override
    public IConnectorCreator getConnectorCreator() {
        // PgConnectorCreator.getInstance hands out one lazily built instance, so every call
        // returns the same creator.
        return PgConnectorCreator.getInstance();
    }

    @Override
    public IValidator createCaCertSSLValidator(ConnectionBean connectionBean) {
        // The three certificate validators are the default ones, each a new instance bound to the
        // given bean.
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
        return new ConnectionNameBuilder(settingsBean);
    }

    @Override
    public IConnectionComposite createConnectionDetailedSettingsPage(ConnectionBean connectionBean, Composite parent, DataBindingContext bindingContext,
            IConnectionWizardContainer wizardContainer) {
        // The detailed settings page is generic too and, unlike the details and settings pages,
        // takes no validator.
        return new ConnectionDetailedSettingsComposite(parent, bindingContext, connectionBean, wizardContainer);
    }
    
}
