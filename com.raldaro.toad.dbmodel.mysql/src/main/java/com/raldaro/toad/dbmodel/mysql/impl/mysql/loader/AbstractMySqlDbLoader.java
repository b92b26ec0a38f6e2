/*
 * Base for MySQL loaders of top-level objects. Query text is looked up by name in the shared MySQL
 * query library, and the parent model is read from the collection being filled. Subclasses name
 * their read-all query.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.loader.DboLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.ql.MySqlDbModelQueryLibrary;

public abstract class AbstractMySqlDbLoader<T extends IObject> extends DboLoader<T, DbCollection<T>> {

	private static final long serialVersionUID = 5348974734918056118L;

	/**
	 * The lookup uses only the name, so every connector gets the same query text.
	 */
	protected String getQuery(String name, IConnector db) {
		return MySqlDbModelQueryLibrary.getInstance().getQuery(name);
	}

	public IDbModel getParent(DbCollection<T> object) {
		return object.getDbModel();
	}

	/**
	 * Id of the query that reads every object of the loaded kind.
	 */
	protected abstract String getAllQueryId();

}
