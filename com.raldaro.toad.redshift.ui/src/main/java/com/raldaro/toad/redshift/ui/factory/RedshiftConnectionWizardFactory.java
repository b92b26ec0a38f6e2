/*
 * Supplies the Redshift versions of the connection wizard's parts by overriding a Postgres wizard
 * factory. Each override either builds a new Redshift composite or settings object from the
 * caller's arguments, or returns the instance that a Redshift helper class gives back from
 * getInstance(). Any method not overridden here keeps the Postgres behaviour. The wizard pages,
 * driver settings and performance settings therefore all pass the same ConnectionBean and binding
 * objects straight through to Redshift classes.
 */
package com.raldaro.toad.redshift.ui.factory;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.postgre.ui.factory.connection.PgConnectionWizardFactory;
import com.raldaro.toad.redshift.ui.connection.wizard.RedshiftConnectionDetailComposite;
import com.raldaro.toad.redshift.ui.connection.wizard.RedshiftConnectionSettingsBean;
import com.raldaro.toad.redshift.ui.factory.connection.RedshiftConnectionStringParser;
import com.raldaro.toad.redshift.ui.factory.connection.RedshiftPerformanceComposite;
import com.raldaro.toad.ui.connection.wizards.AbstractDriverSettingsComposite;
import com.raldaro.toad.ui.connection.wizards.AbstractPerformanceComposite;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;
import com.raldaro.toad.ui.connection.wizards.ConnectionSettingsBean;
import com.raldaro.toad.ui.connection.wizards.IConnectionComposite;
import com.raldaro.toad.ui.connection.wizards.IConnectionWizardContainer;
import com.raldaro.toad.ui.factory.IConnectionNameBuilder;
import com.raldaro.toad.ui.factory.connection.IConnectionPropertiesToBeanConvertor;
import com.raldaro.toad.ui.factory.connection.IConnectionStringParser;
import com.raldaro.toad.ui.factory.connection.IConnectorCreator;

import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.swt.widgets.Composite;

/** Creates UI elements related to Redshift connections.
 * */
public class RedshiftConnectionWizardFactory extends PgConnectionWizardFactory {

    /**
     * Factory for Redshift connection UI. Most parts reuse the Postgres factory, with Redshift
     * subclasses where behaviour differs.
     */
    @Override
    public IConnectionNameBuilder createConnectionNameBuilder(ConnectionSettingsBean connectionSettings) {
        // A new name builder is made on each call, bound to the settings bean the caller passes
        // in.
        return new RedshiftConnectionNameBuilder(connectionSettings);
    }

    @Override
    public IConnectorCreator getConnectorCreator() {
        // The connector creator, the properties convertor and the string parser below all come
        // from getInstance() rather than a constructor, so each call returns whatever that method
        // supplies.
        return RedshiftConnectorCreator.getInstance();
    }

    /**
     * The Redshift composite takes its arguments in a different order: connectionBean moves from
     * third place to last, after the runnable context. The throbber provider, which maps an
     * Integer to a String consumer, is passed through unchanged.
     */
    @Override
    public AbstractDriverSettingsComposite createDriverSettingsComposite(Composite parent,
            IConnector cn, ConnectionBean connectionBean,
            Function<Integer, Consumer<String>> throbberWidgetProvider,
            IRunnableContext runnebleContext) {
        // The inherited parameter name runnebleContext is kept as declared.
        return new RedshiftDriverSettingsComposite(parent, cn, throbberWidgetProvider,
                runnebleContext, connectionBean);
    }

    @Override
    public IConnectionPropertiesToBeanConvertor getConnectionPropertiesToBeanConvertor() {
        return RedshiftConnectionPropertiesToBeanConvertor.getInstance();
    }

    @Override
    public ConnectionSettingsBean createSettingsBean() {
        // Gives new connections the Redshift defaults, such as port 5439 and empty credentials.
        return new RedshiftConnectionSettingsBean();
    }

    /**
     * This detail page leaves out the auto-commit button.
     */
    @Override
    public IConnectionComposite createConnectionDetailsPage(ConnectionBean connectionBean, Composite parent, DataBindingContext dbc,
            IConnectionWizardContainer detailsModel, IValidator wizardNameValidator) {
        // The constructor order differs from this method's: parent and binding context come first,
        // then the bean, the wizard container and the name validator.
        return new RedshiftConnectionDetailComposite(parent, dbc, connectionBean, detailsModel, wizardNameValidator);
    }

    @Override
    public IConnectionStringParser getConnectionStringParser() {
        return RedshiftConnectionStringParser.getInstance();
    }

    @Override
    public AbstractPerformanceComposite createPerformanceComposite(Composite parent, IConnector connector,
            Function<Integer, Consumer<String>> messageConsumer,
            IRunnableContext runnebleContext,
            ConnectionBean connectionBean) {
        // Arguments keep this method's order. The message consumer provider takes the same
        // constructor slot that the throbber provider takes in the driver settings composite.
        return new RedshiftPerformanceComposite(parent, connector, messageConsumer, runnebleContext,
                connectionBean);
    }

    /**
     * This detailed settings page also leaves out the auto-commit button.
     */
    @Override
    public IConnectionComposite createConnectionDetailedSettingsPage(ConnectionBean connectionBean,
            Composite parent, DataBindingContext dbc, IConnectionWizardContainer detailsModel) {
        // Unlike the details page, this page is built without a name validator, so only the
        // parent, binding context, bean and container reach it.
        return new RedshiftConnectionDetailedSettingsComposite(parent, dbc, connectionBean, detailsModel);
    }

}
