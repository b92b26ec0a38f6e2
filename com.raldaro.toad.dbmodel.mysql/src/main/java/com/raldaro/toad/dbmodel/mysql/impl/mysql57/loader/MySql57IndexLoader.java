/*
 * Inherits all MySQL 5.6 index loading unchanged under a 5.7 name.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader;

import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56IndexLoader;

public class MySql57IndexLoader extends MySql56IndexLoader {

	private static final long serialVersionUID = 5455793783028411097L;	
	
}
