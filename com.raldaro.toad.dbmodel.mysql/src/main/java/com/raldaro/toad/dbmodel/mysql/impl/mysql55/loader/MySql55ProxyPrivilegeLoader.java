package com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlProxyPrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.AbstractMySqlDbLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.user.MySql55ProxyPrivilege;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.dataset.MetadataDataset;

/**
 * This loader is able to look up proxy privileges granted. 
 * It is possible to look for all privileges.
 */
public class MySql55ProxyPrivilegeLoader extends AbstractMySqlDbLoader<IMySqlProxyPrivilege> {

	/**
	 * The default serial version id of serializable class.
	 */
	private static final long serialVersionUID = 6116540896437349101L;

	/**
	 * The collection is refilled from one query over all users, filtered on the "user@host"
	 * expression, so each row adds exactly one proxy privilege.
	 */
	public void loadObjects(DbCollection<IMySqlProxyPrivilege> collection) throws CommandExecutionException {
		prepareCollection(collection);
	    MetadataDataset dataset = fetchMetadata(collection.getDbModel().getConnector(),
	        getFilteredSqlCommand(getAllQueryId(), collection.getDbModel().getConnector(), "CONCAT(`User`, '@', `Host`)"));
	    while (dataset.next()) {
		    collectTheUserPrivileges(dataset, collection);
	    }
	}

	/**
	 * Collects the proxy privileges into a DbCollection.
	 * @param dataset - MetadataDataset.
	 * @param collection - physical DbCollection.
	 */
	private void collectTheUserPrivileges(MetadataDataset dataset, DbCollection<IMySqlProxyPrivilege> collection) {
		// With_grant counts as granted only when the column holds exactly "true"; null or any
		// other text gives false.
		IMySqlProxyPrivilege privilege = getModel(EMySqlPrivilegeType.PROXY, dataset.getString("User"), dataset.getString("Host"), collection.getDbModel(), 
			 dataset.getString("Proxied_user"), dataset.getString("Proxied_host"), "true".equals(dataset.getString("With_grant")));
		// Rows that produce the same key overwrite each other, so the last row read wins.
		collection.put(getKey(privilege, collection), privilege);
	}
	
	/**
	 * Creates the proxy privilege model.
	 */
	protected IMySqlProxyPrivilege getModel(EMySqlPrivilegeType type, String user, String host, IDbModel dbModel, String proxiedUser, String proxiedHost, boolean withGrant) {
		return new MySql55ProxyPrivilege(dbModel, user, host, proxiedUser, proxiedHost, withGrant);
	}

	/**
	 * @return the id of the query loading all proxy privileges.
	 */
	protected String getAllQueryId() {
		// Subclasses override this id to load proxy privileges with a different query.
		return "ALL_PROXY_PRIVILEGES_QUERY";
	}
}
