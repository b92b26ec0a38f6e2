/*
 * Clears the console of the active part if its object is a SqlMonitorPart. Any other part is left
 * unchanged.
 */
package com.raldaro.toad.ui.view.monitor.handlers;

import com.raldaro.toad.ui.view.monitor.AbstractConnectionMonitorPart;
import com.raldaro.toad.ui.view.monitor.SqlMonitorPart;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;

public class ClearConsoleHandler {

	@Execute
	public void execute(final MPart part) {
		InstanceOfConditionResolver.of(part.getObject(), SqlMonitorPart.class).isInstanceOf(AbstractConnectionMonitorPart::clearConsole);
	}
}
