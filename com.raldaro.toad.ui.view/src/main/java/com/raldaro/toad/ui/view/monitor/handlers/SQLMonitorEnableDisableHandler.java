package com.raldaro.toad.ui.view.monitor.handlers;

import com.raldaro.toad.ui.view.handlers.EnableDisableHandler;

/**
 * Applies the shared enable/disable handler to the SQL monitor's enable toggle command.
 */
public class SQLMonitorEnableDisableHandler extends EnableDisableHandler {

	public SQLMonitorEnableDisableHandler() {
		super("toad.sqlmonitor.enableDisable");
	}
}
