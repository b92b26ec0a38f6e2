/*
 * Creates the DatabaseModifierCommand for each row change and for commit and rollback. In
 * CommandFactory, the refresh variant's row identifier replaces the identification columns unless
 * it is the empty one.
 */
package com.raldaro.toad.execution.result.modifier;

import com.raldaro.toad.execution.result.modifier.api.IModifierRow;
import com.raldaro.toad.execution.result.modifier.api.IRowIdentifier;

public interface ICommandFactory {
  
  DatabaseModifierCommand createInsertCommand(IModifierRow mofidierRow);
  
  DatabaseModifierCommand createRefreshCommand(IModifierRow modifierRow,IRowIdentifier identifier);
  
  DatabaseModifierCommand createDeleteCommand(IModifierRow modifierRow);
  
  DatabaseModifierCommand createUpdateCommand(IModifierRow modifierRow);
  
  DatabaseModifierCommand createCommitCommand();
  
  DatabaseModifierCommand createRollbackCommand();
  
}
