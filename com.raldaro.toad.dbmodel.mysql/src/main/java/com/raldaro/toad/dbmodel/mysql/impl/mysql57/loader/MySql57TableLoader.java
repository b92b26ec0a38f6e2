/*
 * Adds the MySQL 5.7 table compression option on top of the options read by the 5.6 loader.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader;

import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlCompresionExtension;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlTableOptions;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56TableLoader;
import com.raldaro.toad.util.string.Str;

import java.util.HashMap;

public class MySql57TableLoader extends MySql56TableLoader {

	private static final long serialVersionUID = -2063362094082030426L;
	
	@Override
	protected void loadOptions(MySqlTableOptions tableOptions, HashMap<String,String> values){
		// The inherited options are loaded first, so the compression extension is added after
		// them.
		super.loadOptions(tableOptions, values);
		
		String compression = values.get("COMPRESSION"); //$NON-NLS-1$
		// A table with no COMPRESSION entry, or an empty one, gets no compression extension.
		if(!Str.isEmpty(compression)){
			tableOptions.addOptionsExtension(new MySqlCompresionExtension(compression));
		}
	}
	
}
