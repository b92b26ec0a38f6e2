package com.raldaro.toad.postgre.core.sql;

import com.raldaro.toad.core.connector.SqlConnectorProperties;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;

/**
 * The Class PgConnectionProperties.
 */
public class PgConnectionProperties extends SqlConnectorProperties {
	/**
	 * Bumping this makes serialized forms from the older version unreadable.
	 */
	private static final long serialVersionUID = 2L;
	public static final String SCHEMA = "schema";
	public static final String DOMAIN_USERNAME = "domainUsername";

	/**
	 * Gets the database name.
	 *
	 * @return the database name
	 */
	public String getDb() {
		// Missing values come back as an empty string, never null.
		return getProperty("db", "");
	}

	/**
	 * Gets the domain username.
	 *
	 * @return the domain username
	 */
	public String getDomainUsername() {
		return getProperty(DOMAIN_USERNAME, "");
	}

	/**
	 * Gets the schema.
	 *
	 * @return the schema
	 */
	public String getSchema() {
		return getProperty(SCHEMA, "");
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.core.connector.SqlConnectorProperties#createConnectionString(java.lang.String, int)
	 */
	@Override
	protected String createConnectionString(String adress, int port) {
		// The address and port arguments are not used; the string is built from this object's
		// properties by the PostgreSQL builder factory.
		return DatabaseSystemCoreFactories.getFactory(DatabaseSystem.POSTGRESQL).getConnectionStringBuilderFactory().createConnectionStringbuilder(this)
				.getStandardConnectionString();
	}

	/**
	 * The container of a PostgreSQL connection is its schema.
	 */
	@Override
	public String getContainer() {
		// Unlike getSchema, no default is passed, so the result may differ when the schema is
		// unset.
		return getProperty(SCHEMA);
	}

	/**
	 * Sets the database name.
	 *
	 * @param db the new database name
	 */
	public void setDb(String db) {
		setProperty("db", db);
	}

	/**
	 * Sets the domain username.
	 *
	 * @param domainUsername the new domain username
	 */
	public void setDomainUsername(String domainUsername) {
		setProperty(DOMAIN_USERNAME, domainUsername);
	}

	/**
	 * Sets the schema.
	 *
	 * @param schema the new schema
	 */
	public void setSchema(String schema) {
		setProperty(SCHEMA, schema);
	}

	/**
	 * Sets the container, which is the schema.
	 */
	@Override
	public void setContainer(String container) {
		// Container and schema are one stored property, so setting either changes both.
		setSchema(container);
	}

}
