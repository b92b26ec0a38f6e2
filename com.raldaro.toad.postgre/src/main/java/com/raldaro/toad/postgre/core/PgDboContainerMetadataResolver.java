package com.raldaro.toad.postgre.core;

import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.registry.DboContainerMetadataResolver;

/**
 * The PostgreSQL specific strategy that detects if container is system
 * or is user defined.
 */
public class PgDboContainerMetadataResolver extends DboContainerMetadataResolver {

	/**
	 * Prefix must contain only system containers name
	 */
	public static final String PG_PREFIX = "pg_";
	public static final String PGAGENT = "pgagent";
	public static final String INFORMATION_SCHEMA = "information_schema";
	public static final String PG_CATALOG = "pg_catalog";

	protected final IDboContainer container;

	public PgDboContainerMetadataResolver(IDboContainer container) {
		this.container = container;
	}

	@Override
	public boolean isSystem() {
		// Throws NullPointerException when the container name is null.
		switch (container.getName()) {
		case PGAGENT:
		case INFORMATION_SCHEMA:
		case PG_CATALOG:
			return true;
		default:
			break;
		}

		// Matching is case-sensitive, so "PG_TOAST" is not treated as a system schema.
		return container.getName().startsWith(PG_PREFIX);
	}

}
