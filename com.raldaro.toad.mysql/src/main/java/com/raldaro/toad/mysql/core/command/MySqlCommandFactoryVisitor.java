/*
 * Supplies a command factory; every visit stores the default factory whatever the element, and
 * getCommandFactory returns null until visit has run.
 */
package com.raldaro.toad.mysql.core.command;

import com.raldaro.toad.core.command.ICommandFactory;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.registry.ICommandFactoryProvider;

public class MySqlCommandFactoryVisitor implements ICommandFactoryProvider {

	private ICommandFactory commandFactory;

	@Override
	public void visit(IDbo element) {
		commandFactory = ICommandFactory.DEFAULT;
	}

	@Override
	public ICommandFactory getCommandFactory() {
		return commandFactory;
	}

}
