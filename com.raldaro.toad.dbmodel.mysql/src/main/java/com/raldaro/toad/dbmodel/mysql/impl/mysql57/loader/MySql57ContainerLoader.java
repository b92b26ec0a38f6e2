/*
 * Loads schemas through the 5.5 logic but builds each one as a MySql57Container tied to the given
 * model.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader.MySql55ContainerLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.database.MySql57Container;

/**
 * Creates loader which will return schema objects for MySQL 5.7 database
 * 
 */
public class MySql57ContainerLoader extends MySql55ContainerLoader {
	
	private static final long serialVersionUID = -2155351868753485325L;

	@Override
	protected MySql57Container getModel(String containerName, IDbModel dbModel) {
		// The narrowed return type lets callers use the 5.7 container without a cast.
		return new MySql57Container(containerName, dbModel);
	}

}
