/*
 * Finds the session's initial containers by reading the current search path. The raw value is
 * rewritten as a set search_path statement and handed to the PostgreSQL change-statement decider,
 * which splits it into names.
 */
package com.raldaro.toad.postgre.util;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.services.ContainerChangeStatementDeciderFactory;
import com.raldaro.toad.services.IInitialContainersProvider;

import java.util.ArrayList;
import java.util.List;

public class PgInitialContainersProvider implements IInitialContainersProvider {

	public List<String> getContainers(IConnector connector) {
		Executable executable = new Executable(PgQueryLibrary.getInstance().getQuery("SHOW_SEARCH_PATH"));
		MetadataDataset dataset = connector.getExecutorPool().fetchMetadata(executable);
		// Only the first column of the first row is read, and an empty result falls through to a
		// new empty list.
		if (dataset.next()) {
			String value = dataset.getString(0);
			try {
				// Prefixing the raw value turns a, b into set search_path to a, b, which the
				// decider can parse; any exception it throws yields an empty list.
				return ContainerChangeStatementDeciderFactory.getInstance().getChangeStatementDecider(DatabaseSystem.POSTGRESQL, connector)
						.getChangedContainersNames(new StringBuilder("set search_path to ").append(value).toString());
			} catch (Exception e) {
				// fall back to an empty list
			}
		}

		return new ArrayList<>();
	}
}
