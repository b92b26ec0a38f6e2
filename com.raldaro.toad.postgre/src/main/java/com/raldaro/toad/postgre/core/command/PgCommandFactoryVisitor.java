/*
 * Picks a command factory by double dispatch: visiting a trigger yields a trigger-specific
 * factory, and any other database object gets the default one.
 */
package com.raldaro.toad.postgre.core.command;

import com.raldaro.toad.core.command.ICommandFactory;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ITrigger;
import com.raldaro.toad.model.visitor.ITriggerVisitor;
import com.raldaro.toad.registry.ICommandFactoryProvider;

public class PgCommandFactoryVisitor implements ITriggerVisitor, ICommandFactoryProvider {
  /**
   * Holds the result of the latest visit; null until visit has been called.
   */
  private ICommandFactory commandFactory;

  @Override
  public void visit(ITrigger trigger) {
    commandFactory = new PgTriggerCommandFactory(trigger);
  }

  @Override
  public void visit(IDbo dbo) {
    commandFactory = ICommandFactory.DEFAULT;
  }

  @Override
  public ICommandFactory getCommandFactory() {
    return commandFactory;
  }
}
