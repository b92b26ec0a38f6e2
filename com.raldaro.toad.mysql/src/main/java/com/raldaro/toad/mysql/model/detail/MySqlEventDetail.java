package com.raldaro.toad.mysql.model.detail;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.model.Dbo;

/**
 * This class is implementation wrapped object detail for MySql EVENT.
 *
 */
public class MySqlEventDetail extends MySqlDetail {
	
	/**
	 * Uses the default lookup by bare name in the EVENT collection.
	 */
	public MySqlEventDetail(Dbo rootDbo) {
		super(rootDbo, DatabaseObjectType.EVENT);
	}
}
