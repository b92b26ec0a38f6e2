/*
 * Copies values from the connection wizard's settings bean into a PgConnectionProperties object:
 * the base class handles the shared fields, then this subclass maps the PostgreSQL-specific ones.
 * The singleton gives the base class a PgConnectionProperties::new supplier for creating the
 * target object.
 */
package com.raldaro.toad.postgre.ui.factory.connection;

import com.raldaro.toad.postgre.core.sql.PgConnectionProperties;
import com.raldaro.toad.ui.connection.wizards.ConnectionSettingsBean;
import com.raldaro.toad.ui.factory.connection.AbstractConnectionBeanToPropertiesConvertor;

import java.util.Optional;
import java.util.function.Supplier;

public class PgConnectionBeanToPropertiesConvertor extends AbstractConnectionBeanToPropertiesConvertor<PgConnectionProperties>
{

	private static class LazyHolder
	{
		static final private PgConnectionBeanToPropertiesConvertor INSTANCE = new PgConnectionBeanToPropertiesConvertor(PgConnectionProperties::new);
	}

	public static PgConnectionBeanToPropertiesConvertor getInstance()
	{
		return LazyHolder.INSTANCE;
	}

	protected PgConnectionBeanToPropertiesConvertor(Supplier<PgConnectionProperties> conPropertiesSupplier)
	{
		super(conPropertiesSupplier);
	}

	@Override
	protected void convertSettings(PgConnectionProperties properties, ConnectionSettingsBean connectionSettings)
	{
		super.convertSettings(properties, connectionSettings);

		// The wizard keeps the database name in defaultSchema, which becomes db here; null values
		// are skipped, so the properties keep whatever they already held.
		Optional.ofNullable(connectionSettings.getDefaultSchema()).ifPresent(properties::setDb);
		Optional.ofNullable(connectionSettings.getDomainUsername()).ifPresent(properties::setDomainUsername);
	}
}
