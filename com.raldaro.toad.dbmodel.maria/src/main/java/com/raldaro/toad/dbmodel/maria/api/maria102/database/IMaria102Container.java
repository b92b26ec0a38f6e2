package com.raldaro.toad.dbmodel.maria.api.maria102.database;

import com.raldaro.toad.dbmodel.maria.api.maria101.database.IMaria101Container;
import com.raldaro.toad.dbmodel.maria.api.maria102.IMaria102DbModel;

/**
 * <strong>Responsibility</strong>: Represent MariaDB DbContainer model 
 * 
 */
public interface IMaria102Container extends IMaria101Container{
   
	/**
	 * Get MariaDB Db model
	 * 
	 * @return IMaria102DbModel
	 */
	@Override
	public IMaria102DbModel getDbModel();

}
