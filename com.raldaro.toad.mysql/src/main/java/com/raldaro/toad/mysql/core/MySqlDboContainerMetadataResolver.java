/*
 * Decides whether a schema container is one of the server's built-in schemas, by its name alone.
 */
package com.raldaro.toad.mysql.core;

import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.registry.DboContainerMetadataResolver;

public class MySqlDboContainerMetadataResolver extends DboContainerMetadataResolver
{
	private static final String MYSQL = "mysql";
	private static final String SYS = "sys";
	private static final String PERFORMANCE_SCHEMA = "performance_schema";
	private static final String INFORMATION_SCHEMA = "information_schema";
	private final IDboContainer container;

	public MySqlDboContainerMetadataResolver(IDboContainer container)
	{
		this.container = container;
	}

	@Override
	public boolean isSystem()
    {
        // Exact, case-sensitive String matching: "mysql" or "sys" give true, "MySQL" gives false,
        // and a null name makes the switch throw NullPointerException.
        switch (container.getName()) {
            case MYSQL:
            case INFORMATION_SCHEMA:
            case PERFORMANCE_SCHEMA:
            case SYS:
                return true;
            default:
                return false;
        }
    }
}
