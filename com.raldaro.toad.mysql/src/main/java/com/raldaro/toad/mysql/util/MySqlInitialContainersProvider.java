/*
 * Finds the database the session is in after logon by running the library's SELECT_DATABASE query
 * through the connector's executor pool, and returns it as a list of at most one name.
 */
package com.raldaro.toad.mysql.util;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.mysql.core.ql.MySqlQueryIds;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.services.IInitialContainersProvider;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.List;

/**
 * The database the session is in right after logon (the one of the connection settings, if any).
 */
public class MySqlInitialContainersProvider implements IInitialContainersProvider {

	@Override
	public List<String> getContainers(IConnector connector) {
		List<String> containers = new ArrayList<>();
		// Only the first column of the first row is read; if there is no row or the value is
		// empty, the list stays empty and no database is taken as current.
		MetadataDataset dataset = connector.getExecutorPool().fetchMetadata(new Executable(MySqlQueryLibrary.query(MySqlQueryIds.SELECT_DATABASE)));
		if (dataset.next() && !Str.isEmpty(dataset.getString(0))) {
			containers.add(dataset.getString(0));
		}
		return containers;
	}
}
