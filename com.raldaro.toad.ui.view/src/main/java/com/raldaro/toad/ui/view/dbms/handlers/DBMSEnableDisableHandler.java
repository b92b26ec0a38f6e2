/*
 * Reuses the shared enable/disable toggle behaviour for the DBMS output enable/disable command id.
 */
package com.raldaro.toad.ui.view.dbms.handlers;

import com.raldaro.toad.ui.view.handlers.EnableDisableHandler;

public class DBMSEnableDisableHandler extends EnableDisableHandler
{
	public DBMSEnableDisableHandler()
	{
		super("toad.ui.dbmsoutput.enableDisable");
	}	
}
