/*
 * Builds a MySqlConnector from a wizard ConnectionBean. create converts the bean to
 * MySqlConnectionProperties through the wizard factory registered for the bean's database system.
 * It then applies settings, details, SSH passwords and driver, and stores the properties as the
 * connector's initial properties. When an encoding is set, it also queues SET statements for the
 * client and connection character sets on every executor.
 */
package com.raldaro.toad.mysql.ui.factory.connection;

import com.raldaro.toad.core.AbstractConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbPlatform;
import com.raldaro.toad.core.connector.SqlConnectorProperties;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.Origin;
import com.raldaro.toad.mysql.core.MySqlConnector;
import com.raldaro.toad.mysql.core.MySqlPlatformFamily;
import com.raldaro.toad.mysql.core.sql.MySqlConnectionProperties;
import com.raldaro.toad.mysql.ui.connection.wizard.MySqlConnectionSettingsBean;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;
import com.raldaro.toad.ui.connection.wizards.ConnectionSettingsBean;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.factory.connection.AbstractConnectorCreator;
import com.raldaro.toad.ui.factory.connection.IConnectionWizardFactory;
import com.raldaro.toad.util.string.Str;

import java.util.Optional;
import java.util.UUID;

public class MySqlConnectorCreator extends AbstractConnectorCreator {

    private static final String SET_CHARACTER_SET_CONNECTION =
            "SET character_set_connection = '%s'";

    private static final String SET_CHARACTER_SET_CLIENT =
            "SET character_set_client = '%s'";

    private static class LazyHolder {
        private static final MySqlConnectorCreator INSTANCE = new MySqlConnectorCreator();
    }

    public static MySqlConnectorCreator getInstance() {
        return LazyHolder.INSTANCE;
    }

    private MySqlConnectorCreator() {
    }

    @Override
    protected void setSettings(final AbstractConnector cn, SqlConnectorProperties props, ConnectionSettingsBean connectionSettings) {
        super.setSettings(cn, props, connectionSettings);

        // Only non-null values are copied, so a missing encoding or timezone keeps whatever props
        // already holds from the conversion step.
        Optional.ofNullable(((MySqlConnectionSettingsBean) connectionSettings).getEncoding())
                .ifPresent (((MySqlConnectionProperties)props)::setCharacterEncoding);

        Optional.ofNullable(((MySqlConnectionSettingsBean) connectionSettings).getServerTimezone())
                .ifPresent(((MySqlConnectionProperties)props)::setServerTimeZone);

        // A schema that Str.isEmpty rejects leaves db unchanged.
        String db = connectionSettings.getDefaultSchema();
        if (!Str.isEmpty(db)) {
            ((MySqlConnectionProperties)props).setDb(db);
        }
    }

    @Override
    public IConnector create(ConnectionBean connectionBean, UUID uuid) {
        // The factory is looked up from the bean's database system, and its convertor must return
        // MySqlConnectionProperties, or the cast on the converted result fails.
        IConnectionWizardFactory factory = DatabaseSystemUIFactories.getFactory(connectionBean.getDatabaseSystem()).getConnectionWizardFactory();

        MySqlPlatformFamily family = MySqlPlatformFamily.getInstance();
        IDbPlatform platform = family.getDefaultDbPlatform();

        // The default MySQL platform must create a MySqlConnector, or this cast fails.
        MySqlConnector cn = (MySqlConnector) platform.createConnector(uuid, Origin.DEFAULT);
        MySqlConnectionProperties props = (MySqlConnectionProperties) factory.getConnectionBeanToPropertiesConvertor().convert(connectionBean);

        setSettings(cn, props, connectionBean.getConnectionSettings());
        setDetails(cn, connectionBean.getConnectionDetails());
        setSSHPasswords(connectionBean.getSshSettings(), cn, props);
        setDriver(cn, connectionBean.getDriverPath(), MySqlPlatformFamily.getInstance().getAdapters());
        // Set after all the setters above, so the initial properties hold whatever they wrote into
        // props.
        cn.setInitialProperties(props);

        // An empty encoding is still present and produces SET ... = ''; only null skips both
        // statements.
        Optional.ofNullable(((MySqlConnectionSettingsBean) connectionBean.getConnectionSettings()).getEncoding())
                .ifPresent(encoding -> {
                    IExecutorPool executorPool = cn.getExecutorPool();
                    // keep quotes and backslashes in the encoding from ending the SQL literal
                    String escapedEncoding = encoding.replace("\\", "\\\\").replace("'", "''");
                    // For utf8 this runs SET character_set_client = 'utf8', then the connection
                    // variant, each on every executor in the pool.
                    executorPool.executeInAllExecutors(new Executable(String.format(SET_CHARACTER_SET_CLIENT, escapedEncoding)));
                    executorPool.executeInAllExecutors(new Executable(String.format(SET_CHARACTER_SET_CONNECTION, escapedEncoding)));
                });

        return cn;
    }

}
