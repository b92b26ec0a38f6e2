/*
 * Base for handlers that finish the current transaction of the active connector. Subclasses supply
 * the statement text and a label for it. Execution wraps the statement at user log level and runs
 * it in a background job through the connector's executor pool. The handler is enabled only for a
 * logged-on connector whose auto-commit is off.
 */
package com.raldaro.toad.ui.handlers.e4;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.log.ILogSource;
import com.raldaro.toad.ui.IConnectorProvider;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.osgi.util.NLS;

public abstract class AbstractFinishTransactionHandler {

   @Execute
   public void execute(final IConnectorProvider connectorProvider, final ILogSource logSource) {
      IConnector connector = connectorProvider.getConnector();
      IExecutorPool executorPool = connector.getExecutorPool();

      Executable command = new Executable(getFinishTransactionOperation());
      // User log level, so the statement is logged at the level that IExecutable.LogLevel.USER
      // denotes.
      command.setLogLevel(IExecutable.LogLevel.USER);

      // Example: label "X" and connector display name "Y" give the job name "X on Y".
      FinishTransactionJob job = new FinishTransactionJob(getJobMessage(connector), executorPool, command, logSource);

      job.schedule();
   }

   private class FinishTransactionJob extends Job {

      private final IExecutorPool executorPool;
      private final IExecutable command;
      private final ILogSource logSource;

      public FinishTransactionJob(final String name, final IExecutorPool executorPool, final IExecutable command,
            final ILogSource logSource) {
         super(name);
         this.executorPool = executorPool;
         this.command = command;
         this.logSource = logSource;
      }

      @Override
      protected IStatus run(final IProgressMonitor monitor) {
         // Runs through executeInUIE at statement-execution priority and blocks this job's thread
         // until a result is returned.
         IExecutionResult result = executorPool.executeInUIE(command, logSource, ExecutorOperationPriority.STATEMENT_EXECUTION);
         if (result.hasExecutionException()) {
            // An execution error ends the job as cancelled rather than with an error status.
            return Status.CANCEL_STATUS;
         }

         return Status.OK_STATUS;
      }

   }

   private String getJobMessage(final IConnector connector) {
      return NLS.bind("{0} on {1}", getFinishTransactionOperationText(), connector.getDisplayName());
   }

   /**
    * Label used in the job name.
    */
   protected abstract String getFinishTransactionOperationText();

   /**
    * Statement text wrapped into the Executable that is run.
    */
   protected abstract String getFinishTransactionOperation();

   @CanExecute
   public boolean canExecute(final IConnectorProvider connectorProvider) {
      IConnector connector = connectorProvider.getConnector();
      // Enabled only for a non-null, logged-on connector whose auto-commit is off.
      if (connector != null && connector.isLoggedOn() && !connector.getAutoCommitState().isEnabled()) {
         return true;
      }

      return false;
   }
}
