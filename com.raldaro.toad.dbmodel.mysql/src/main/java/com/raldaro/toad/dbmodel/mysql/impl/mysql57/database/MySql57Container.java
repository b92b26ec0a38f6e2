/*
 * A schema model for MySQL 5.7 that keeps all of the 5.6 container behavior and only narrows the
 * type of its owning model.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql57.database;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql57.database.IMySql57Container;
import com.raldaro.toad.dbmodel.mysql.api.mysql57.database.IMySql57DbModel;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.database.MySql56Container;

/**
 * Describes single schema of MySQL Server 5.7 database
 * 
 *
 */
public class MySql57Container extends MySql56Container implements IMySql57Container{

	private static final long serialVersionUID = 3220943552923132740L;

	public MySql57Container(String name, IDbModel dbModel) {
		super(name, dbModel);
	}

	@Override
	public IMySql57DbModel getDbModel() {
		// The cast assumes the constructor was given an IMySql57DbModel. Any other model makes
		// this call throw ClassCastException.
		return (IMySql57DbModel) super.getDbModel();
	}

}
