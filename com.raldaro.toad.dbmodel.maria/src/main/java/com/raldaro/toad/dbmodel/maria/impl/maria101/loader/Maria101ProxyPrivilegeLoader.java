/*
 * Reads proxy grants and stores one Maria101ProxyPrivilege per result row, each requested with the
 * PROXY type. loadObjects prepares the collection, runs the query named by getAllQueryId filtered
 * on the user@host expression, and passes each row to the collector, which keys the entry with
 * getKey.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria101.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.maria.api.maria.user.EMariaPrivilegeType;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaProxyPrivilege;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.AbstractMariaDbLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria101.user.Maria101ProxyPrivilege;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.dataset.MetadataDataset;

public class Maria101ProxyPrivilegeLoader extends AbstractMariaDbLoader<IMariaProxyPrivilege> {

	private static final long serialVersionUID = 6116540896437349101L;

	public void loadObjects(final DbCollection<IMariaProxyPrivilege> collection) throws CommandExecutionException {
		prepareCollection(collection);
		MetadataDataset dataset = fetchMetadata(collection.getDbModel().getConnector(), getFilteredSqlCommand(getAllQueryId(), collection.getDbModel().getConnector(), "CONCAT(`User`, '@', `Host`)"));
		while (dataset.next()) {
			collectTheUserPrivileges(dataset, collection);
		}
	}

	private void collectTheUserPrivileges(final MetadataDataset dataset, final DbCollection<IMariaProxyPrivilege> collection) {
		// With_grant becomes true only for the exact string "true"; any other text, or null,
		// yields false.
		IMariaProxyPrivilege pp = getModel(EMariaPrivilegeType.PROXY, dataset.getString("User"), dataset.getString("Host"), collection.getDbModel(),
			dataset.getString("Proxied_user"), dataset.getString("Proxied_host"), "true".equals(dataset.getString("With_grant")));
		collection.put(getKey(pp, collection), pp);
	}

	/**
	 * Builds the model from the grantee account, the proxied account and the grant flag.
	 */
	protected IMariaProxyPrivilege getModel(final EMariaPrivilegeType type, final String user, final String host, final IDbModel dbModel, final String proxiedUser, final String proxiedHost, final boolean withGrant) {
		return new Maria101ProxyPrivilege(dbModel, user, host, proxiedUser, proxiedHost, withGrant);
	}

	protected String getAllQueryId() {
		return "ALL_PROXY_PRIVILEGES_QUERY";
	}
}
