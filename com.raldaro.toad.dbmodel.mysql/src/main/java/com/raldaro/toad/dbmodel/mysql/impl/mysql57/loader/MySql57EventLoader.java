/*
 * Inherits all MySQL 5.6 event loading unchanged under a 5.7 name.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader;

import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56EventLoader;

public class MySql57EventLoader extends MySql56EventLoader{

	private static final long serialVersionUID = -4203078952480402077L;
	
}
