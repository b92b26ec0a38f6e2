/*
 * Declares every part a connection wizard draws on: the details and settings beans, and the page
 * composites for details, settings, detailed settings, SSH and SSL. It also covers the
 * driver-settings and performance composites, the three certificate validators and the connection
 * name builder. Last come the helpers that convert between ConnectionBean and ConnectorProperties,
 * parse connection strings and create connectors. Page methods take the shared ConnectionBean, a
 * parent Composite and a DataBindingContext, so every page works on the same bean.
 */
package com.raldaro.toad.ui.factory.connection;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.connection.wizards.AbstractDriverSettingsComposite;
import com.raldaro.toad.ui.connection.wizards.AbstractPerformanceComposite;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;
import com.raldaro.toad.ui.connection.wizards.ConnectionDetailsBean;
import com.raldaro.toad.ui.connection.wizards.ConnectionSettingsBean;
import com.raldaro.toad.ui.connection.wizards.IConnectionComposite;
import com.raldaro.toad.ui.connection.wizards.IConnectionWizardContainer;
import com.raldaro.toad.ui.factory.IConnectionNameBuilder;

import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.swt.widgets.Composite;

public interface IConnectionWizardFactory {

    /**
     * Keeps the details bean's connection name in step with the settings bean through nameBuilder.
     */
    void bindConnectionNameUpdater(ConnectionDetailsBean connectionDetails, ConnectionSettingsBean connectionSettings, IConnectionNameBuilder nameBuilder);

    IConnectionComposite createConnectionDetailsPage(ConnectionBean connectionBean, Composite parent, DataBindingContext bindingContext, IConnectionWizardContainer wizardContainer, IValidator connectionNameValidator);

    IConnectionComposite createConnectionSettingsPage(ConnectionBean connectionBean, Composite parent, DataBindingContext bindingContext, IConnectionWizardContainer wizardContainer, IValidator nameValidator);

    ConnectionDetailsBean createDetailsBean();

    /**
     * messageConsumer maps an Integer to a Consumer<String>. It and runnebleContext are handed on
     * to the composite that is built.
     */
    AbstractDriverSettingsComposite createDriverSettingsComposite(Composite parent, IConnector connector, ConnectionBean connectionBean, Function<Integer, Consumer<String>> messageConsumer, IRunnableContext runnebleContext);

    AbstractPerformanceComposite createPerformanceComposite(Composite parent, IConnector connector, Function<Integer, Consumer<String>> messageConsumer, IRunnableContext runnebleContext, ConnectionBean connectionBean);

    ConnectionSettingsBean createSettingsBean();

    IConnectionComposite createSSHAuthenticationPage(ConnectionBean connectionBean, Composite parent, DataBindingContext bindingContext, IConnectionWizardContainer wizardContainer);

    IConnectionComposite createSSLAuthentizacionPage(ConnectionBean connectionBean, Composite parent, DataBindingContext bindingContext, IConnectionWizardContainer wizardContainer);

    /**
     * DefaultConnectionWizardFactory returns the DEFAULT constant of each helper interface from
     * these getters.
     */
    IConnectionBeanToPropertiesConvertor getConnectionBeanToPropertiesConvertor();

    IConnectionPropertiesToBeanConvertor getConnectionPropertiesToBeanConvertor();

    IConnectionStringParser getConnectionStringParser();

    IConnectorCreator getConnectorCreator();

    IValidator createCaCertSSLValidator(ConnectionBean connectionBean);

    IValidator createUserCertSSLValidator(ConnectionBean connectionBean);

    IValidator createKeyCertSSLValidator(ConnectionBean connectionBean);

    /**
     * The returned builder works over the given settings bean and is meant for
     * bindConnectionNameUpdater.
     */
    IConnectionNameBuilder createConnectionNameBuilder(ConnectionSettingsBean settingsBean);

    IConnectionComposite createConnectionDetailedSettingsPage(ConnectionBean connectionBean, Composite parent, DataBindingContext bindingContext, IConnectionWizardContainer wizardContainer);
}
