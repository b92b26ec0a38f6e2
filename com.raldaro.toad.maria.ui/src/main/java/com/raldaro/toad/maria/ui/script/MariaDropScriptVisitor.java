/*
 * Reuses MySQL drop script generation unchanged, passing cascade straight through.
 */
package com.raldaro.toad.maria.ui.script;

import com.raldaro.toad.mysql.ui.script.MySqlDropScriptVisitor;

public class MariaDropScriptVisitor extends MySqlDropScriptVisitor {

	public MariaDropScriptVisitor(boolean cascade) {
		super(cascade);
	}

}
