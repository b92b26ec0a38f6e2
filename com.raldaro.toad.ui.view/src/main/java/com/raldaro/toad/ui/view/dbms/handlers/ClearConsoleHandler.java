/*
 * Clears the console of the active part: clearConsole, as declared on
 * AbstractConnectionMonitorPart, is applied through InstanceOfConditionResolver when the part's
 * object is a DbmsOutputPart.
 */
package com.raldaro.toad.ui.view.dbms.handlers;

import com.raldaro.toad.ui.view.monitor.AbstractConnectionMonitorPart;
import com.raldaro.toad.ui.view.monitor.DbmsOutputPart;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;

public class ClearConsoleHandler
{
	@Execute
	public void execute(MPart part)
	{
		InstanceOfConditionResolver.of(part.getObject(), DbmsOutputPart.class)
				.isInstanceOf(AbstractConnectionMonitorPart::clearConsole);
	}
}
