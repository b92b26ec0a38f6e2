/*
 * Base for MySQL server model objects that holds a single name, returned both as the simple name
 * and as the full name.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql;

import com.raldaro.toad.dbmodel.api.AbstractModelClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlServer;

public abstract class AbstractMySqlServer extends AbstractModelClause implements IMySqlServer {
	private static final long serialVersionUID = 2460439327108864319L;
	private final String name;

	public AbstractMySqlServer(String name) {
		this.name=name;
	}

	public String getFullName() {
		return name;
	}

	public String getName() {
		return name;
	}

}
