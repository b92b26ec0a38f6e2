/*
 * Supplies a command factory and also acts as a visitor over database objects.
 */
package com.raldaro.toad.registry;

import com.raldaro.toad.core.command.ICommandFactory;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.visitor.IDboVisitor;

public interface ICommandFactoryProvider extends IDboVisitor {
  /**
   * Fallback returned by the default core factory: it hands out the default command factory and
   * ignores every visited object.
   */
  ICommandFactoryProvider DEFAULT = new ICommandFactoryProvider() {
    @Override
    public ICommandFactory getCommandFactory() {
      return ICommandFactory.DEFAULT;
    }

    @Override
    public void visit(IDbo dbo) {
      // do nothing
    }
  };

  /**
   * @return Command Factory (the class responsible for creating commands)
   */
  ICommandFactory getCommandFactory();
}
