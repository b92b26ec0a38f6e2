/*
 * Loads column-level privileges for the whole model with one metadata query whose filter
 * expression is CONCAT(`User`, '@', `Host`). Each row names a user, host, database, table and
 * column plus a comma-separated privilege list; collectTheColumnPrivileges splits that list and
 * stores one privilege object per recognised name in the collection under getKey.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlColumnPrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.AbstractMySqlDbLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.user.MySql55ColumnPrivilege;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.dataset.MetadataDataset;

@SuppressWarnings("serial")
public class MySql55ColumnPrivilegeLoader extends AbstractMySqlDbLoader<IMySqlColumnPrivilege> {

	public void loadObjects(DbCollection<IMySqlColumnPrivilege> oCollection) throws CommandExecutionException {
		prepareCollection(oCollection);
		MetadataDataset dataset = fetchMetadata(
				oCollection.getDbModel().getConnector(), 
				getFilteredSqlCommand(
						getAllQueryId(), 
						oCollection.getDbModel().getConnector(), 
						"CONCAT(`User`, '@', `Host`)"));
		while (dataset.next()) {
			collectTheColumnPrivileges(dataset, oCollection);
		}
	}

	private void collectTheColumnPrivileges(MetadataDataset dataset, DbCollection<IMySqlColumnPrivilege> oCollection) {
		String user = LoaderHelper.getString(dataset, "User");
		String host = LoaderHelper.getString(dataset, "Host");
		String database = LoaderHelper.getString(dataset, "Db");
		String table = LoaderHelper.getString(dataset, "Table_name");
		String column = LoaderHelper.getString(dataset, "Column_name");
		String privileges = LoaderHelper.getString(dataset, "Column_priv");
		// For example "Select,Insert" yields "Select" and "Insert", each trimmed and looked up;
		// names for which getByName returns null are skipped, so one row can add zero or several
		// entries.
		for (String privilege : privileges.split(",")) {
			EMySqlPrivilegeType tmpType = EMySqlPrivilegeType.getByName(privilege.trim());
			if (tmpType == null) {
				continue;
			}
			IMySqlColumnPrivilege oModel = getModel(
					tmpType, 
					user,
					host,
					database,
					table,
					column,
					oCollection.getDbModel());
			oCollection.put(getKey(oModel, oCollection), oModel);
		}
	}

	/**
	 * Factory that subclasses can override to build another privilege class from the same row
	 * values.
	 */
	protected IMySqlColumnPrivilege getModel(EMySqlPrivilegeType privilege, String user,
			String host, String database, String table, String column, IDbModel dbModel) {
		return new MySql55ColumnPrivilege(dbModel, privilege, user,
				host, database, table, column);
	}

	private static final long serialVersionUID = -5158073655241630851L;

	/**
	 * Query identifier resolved by getFilteredSqlCommand; override to load from a different query.
	 */
	protected String getAllQueryId() {
		return "ALL_COLUMN_PRIVILEGES_QUERY";
	}
}
