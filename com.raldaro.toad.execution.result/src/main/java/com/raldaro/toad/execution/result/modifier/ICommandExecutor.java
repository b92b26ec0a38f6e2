/*
 * Contract for running row changes, refreshes, commits and rollbacks against the database. The
 * setters inject the pool, log source, statement analysis and command factory, and
 * AbstractCommandExecutor needs all of them set before any execute method runs.
 */
package com.raldaro.toad.execution.result.modifier;

import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.modifier.api.IModifierRow;
import com.raldaro.toad.execution.result.modifier.api.IRowIdentifier;
import com.raldaro.toad.execution.result.statementanalysis.api.IStatementAnalyzerResult;
import com.raldaro.toad.model.log.ILogSource;

import java.util.Map;
import java.util.function.Supplier;

public interface ICommandExecutor {
  
  void setExecutorPool(IExecutorPool executorPool);
  
  void setLogSource(Supplier<ILogSource> logSource);
  
  void setStatementAnalyzerResult(IStatementAnalyzerResult statementAnalyzerResult);
  
  void setCommandFactory(ICommandFactory commandFactory);
  
  /**
   * Update and insert return a row identifier that can be passed to executeRefreshCommand;
   * AbstractCommandExecutor's update returns the empty one.
   */
  IRowIdentifier executeUpdateCommand(IModifierRow modifierRow) throws ExecutionException;
  
  IRowIdentifier executeInsertCommand(IModifierRow modifierRow) throws ExecutionException;
  
  void executeDeleteCommand(IModifierRow modifierRow) throws ExecutionException;
  
  Map<IDataModelCell, Object> executeRefreshCommand(IModifierRow modifierRow, IRowIdentifier rowIdentifier) throws ExecutionException;
  
  void executeRollbackCommand()  throws ExecutionException;
  
  void executeCommitCommand() throws ExecutionException;
}
