/*
 * Loads routine-level grants. Each row of the all-routine-privileges query, for one user, host,
 * database and routine, carries a comma-separated list of privileges. Every recognised name in
 * that list becomes its own privilege object in the collection. Subclasses can swap the query id
 * through getAllQueryId and the model class through getModel.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlRoutinePrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.AbstractMySqlDbLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.user.MySql55RoutinePrivilege;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.dataset.MetadataDataset;

/**
 * This loader is able to look up routine privileges granted.
 * It is possible to look for all privileges.
 */
public class MySql55RoutinePrivilegeLoader extends AbstractMySqlDbLoader<IMySqlRoutinePrivilege> {

    private static final long serialVersionUID = -5158073655241630851L;

    public void loadObjects(DbCollection<IMySqlRoutinePrivilege> collection) throws CommandExecutionException {
		prepareCollection(collection);
	    // The filter column is the user@host pair, so a grant to app on localhost is matched as
	    // app@localhost.
	    MetadataDataset dataset = fetchMetadata(collection.getDbModel().getConnector(),
	        getFilteredSqlCommand(getAllQueryId(), collection.getDbModel().getConnector(), "CONCAT(`User`, '@', `Host`)"));
	    while (dataset.next()) {
		    collectTheTablePrivileges(dataset, collection);
	    }

    }

	/**
	 * Collects the routine privileges into a DbCollection.
	 * @param dataset - MetadataDataset.
	 * @param collection - physical DbCollection.
	 */
	private void collectTheTablePrivileges(MetadataDataset dataset, DbCollection<IMySqlRoutinePrivilege> collection) {
		String user = LoaderHelper.getString(dataset, "User");
		String host = LoaderHelper.getString(dataset, "Host");
		String db = LoaderHelper.getString(dataset, "Db");
		String routineName = LoaderHelper.getString(dataset, "Routine_name");
		String routineType = LoaderHelper.getString(dataset, "Routine_type");
		// A Proc_priv of "Execute,Alter Routine" splits into two entries. Each is trimmed and
		// mapped by name, and names that getByName does not recognise are skipped, so one row can
		// add zero or more privileges.
		String[] privileges = LoaderHelper.getString(dataset, "Proc_priv").split(",");
		for (String privilegeName : privileges) {
			EMySqlPrivilegeType type = EMySqlPrivilegeType.getByName(privilegeName.trim());
			if (type != null) {
				IMySqlRoutinePrivilege privilege = getModel(type, user, host, db, routineName, routineType, collection.getDbModel());
				// Each privilege is stored under its own key from getKey, so a row yields as many
				// entries as it has recognised names.
				collection.put(getKey(privilege, collection), privilege);
			}
		}
	}

	/**
	 * Creates the routine privilege model.
	 */
	protected IMySqlRoutinePrivilege getModel(EMySqlPrivilegeType type, String user, String host, String db, String routineName, String routineType, IDbModel dbModel) {
		return new MySql55RoutinePrivilege(dbModel, type, user, host, db, routineName, routineType);
	}

	/**
	 * @return the id of the query loading all routine privileges.
	 */
	protected String getAllQueryId() {
		// Id of the query template for routine grants; override it to point at another template.
		return "ALL_ROUTINE_PRIVILEGES_QUERY";
	}

}
