/*
 * Fills a connection wizard bean from stored PgConnectionProperties, the reverse of
 * PgConnectionBeanToPropertiesConvertor: the base class copies the shared fields, then db is
 * written back as the bean's defaultSchema and the domain username is copied. createConnectionBean
 * gives the base class a bean already marked as PostgreSQL that holds a PgConnectionSettingsBean.
 */
package com.raldaro.toad.postgre.ui.factory.connection;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.postgre.core.sql.PgConnectionProperties;
import com.raldaro.toad.postgre.ui.wizards.connection.PgConnectionSettingsBean;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;
import com.raldaro.toad.ui.connection.wizards.ConnectionSettingsBean;
import com.raldaro.toad.ui.factory.connection.AbstractConnectionPropertiesToBeanConvertor;

import java.util.Optional;

public class PgConnectionPropertiesToBeanConvertor extends AbstractConnectionPropertiesToBeanConvertor<PgConnectionProperties>
{

	private static class LazyHolder
	{
		static final private PgConnectionPropertiesToBeanConvertor INSTANCE = new PgConnectionPropertiesToBeanConvertor();
	}

	public static PgConnectionPropertiesToBeanConvertor getInstance()
	{
		return LazyHolder.INSTANCE;
	}

	protected PgConnectionPropertiesToBeanConvertor()
	{}

	@Override
	protected void convertSettings(PgConnectionProperties properties, ConnectionSettingsBean connectionSettings, IConnector connector)
	{
		super.convertSettings(properties, connectionSettings, connector);

		// Null property values leave the bean's existing values untouched instead of clearing
		// them.
		Optional.ofNullable(properties.getDb()).ifPresent(connectionSettings::setDefaultSchema);
		Optional.ofNullable(properties.getDomainUsername()).ifPresent(connectionSettings::setDomainUsername);
	}

	protected ConnectionBean createConnectionBean()
	{
		ConnectionBean bean = new ConnectionBean();

		// The database system is set first, then the PostgreSQL settings subtype is attached, so
		// the returned bean is complete for the setters called later.
		bean.setDatabaseSystem(DatabaseSystem.POSTGRESQL);
		bean.setConnectionSettings(new PgConnectionSettingsBean());
        
        return bean;
    }
}
