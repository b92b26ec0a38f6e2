/*
 * MySQL drop-script visitor that passes only the cascade flag to its base.
 */
package com.raldaro.toad.mysql.ui.script;

import com.raldaro.toad.ui.script.DboDropScriptVisitor;

public class MySqlDropScriptVisitor extends DboDropScriptVisitor
{

	public MySqlDropScriptVisitor(boolean cascade)
	{
		super(cascade);
	}

}
