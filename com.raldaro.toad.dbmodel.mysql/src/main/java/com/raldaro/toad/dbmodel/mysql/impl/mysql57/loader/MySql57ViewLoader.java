/*
 * Inherits all MySQL 5.6 view loading unchanged under a 5.7 name.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader;

import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56ViewLoader;

public class MySql57ViewLoader extends MySql56ViewLoader {
	
	private static final long serialVersionUID = -2063362094082030426L; 
	
}
