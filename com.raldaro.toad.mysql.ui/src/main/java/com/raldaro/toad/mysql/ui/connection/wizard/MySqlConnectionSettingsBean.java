/*
 * Holds MySQL connection settings with defaults of user and password root, port 3306 and the JVM's
 * default time zone id. The encoding and serverTimezone setters fire property changes that the
 * wizard's bindings observe. bindConnectionString adds a listener that rebuilds the standard
 * connection string whenever the encoding changes, unless a custom connection string is in use.
 */
package com.raldaro.toad.mysql.ui.connection.wizard;

import com.raldaro.toad.core.IConnectionStringBuilderFactory;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;
import com.raldaro.toad.ui.connection.wizards.ConnectionSettingsBean;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.factory.connection.IConnectionWizardFactory;

import java.time.ZoneId;

public class MySqlConnectionSettingsBean extends ConnectionSettingsBean {
    private static final Integer DEFAULT_PORT = 3306;
    private static final String ROOT = "root";

    private String encoding;
    private String serverTimezone;

    public MySqlConnectionSettingsBean() {
        setUserName(ROOT);
        setPassword(ROOT);
        setPort(DEFAULT_PORT);
        setServerTimezone(ZoneId.systemDefault().getId());
    }

    @Override
    public void bindConnectionString(final ConnectionBean connectionBean) {
        super.bindConnectionString(connectionBean);

        // Both factories are looked up once from the bean's database system and captured by the
        // listener below.
        IConnectionStringBuilderFactory csFactory = DatabaseSystemCoreFactories.getFactory(connectionBean.getDatabaseSystem()).getConnectionStringBuilderFactory();
        IConnectionWizardFactory wfactory = DatabaseSystemUIFactories.getFactory(connectionBean.getDatabaseSystem()).getConnectionWizardFactory();
        addPropertyChangeListener("encoding", evt -> { //NON-NLS-1$
            // Regeneration is skipped when customConnectionString is true. Otherwise the whole
            // connectionBean is converted to properties and passed to a connection string builder,
            // and the builder's standard string replaces the current one.
            if (!getCustomConnectionString()) {
                setConnectionString(csFactory.createConnectionStringbuilder(wfactory.getConnectionBeanToPropertiesConvertor().convert(connectionBean)).getStandardConnectionString());
            }
        });
    }


    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(final String encoding) {
        String oldEncoding = this.encoding;
        this.encoding = encoding;
        firePropertyChange("encoding", oldEncoding, this.encoding); //NON-NLS-1$
    }

    public String getServerTimezone() {
        return serverTimezone;
    }

    public void setServerTimezone(final String serverTimezone) {
        String oldServerTimezone = this.serverTimezone;
        this.serverTimezone = serverTimezone;
        firePropertyChange("serverTimezone", oldServerTimezone, this.serverTimezone); //NON-NLS-1$
    }
}
