/*
 * Runs each parsed statement of a source editor as its own command against the logged-on executor
 * pool. Each command carries the same rollback, which re-creates the object from a CREATE script
 * generated before anything executes. The commands run in order and stop at the first failure.
 * Only a fully successful run lazily reloads the object.
 */
package com.raldaro.toad.ui.detailbrowser.e4.handlers;

import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.log.WorkLogService;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.detailbrowser.e4.editor.IEditorPart;
import com.raldaro.toad.ui.editor.ICancelableRunnable;
import com.raldaro.toad.ui.editor.handlers.ExecutionCommand;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class SourceEditorExecuteHandler {
	@CanExecute
	boolean canExecute(IEditorPart editor) {
		if (editor.getExecutorPool().isLoggedOn() && !editor.getStatements().isEmpty() && editor.isDirty()) {
			return true;
		}
		
		return false;
	}

	private List<ExecutionCommand> createExecutionCommands(IEditorPart editor, IDbo dbo) {
		Stream<ExecutionCommand> commands = editor.getStatements().stream().map(this::createCommand);
		
		// The rollback script is generated from the object's current state with its option set,
		// and that happens in the loop header before the first statement runs.
		ISqlScript rollbackScript = UIRegistry.getScriptCreator(dbo).create(dbo, UIRegistry.getOptionSet(dbo).getOptionsArray());
		Executable rollbackCommand = new Executable(rollbackScript.getSource());

		List<ExecutionCommand> commandsList = commands.collect(Collectors.toList());
		
		// The single Executable instance is shared as the rollback of every command.
		commandsList.forEach(c -> c.addRollbackCommand(rollbackCommand));
		return commandsList;
	}

	private ExecutionCommand createCommand(IParseInfo pi) {
		// The statement text is used both as the executed source and as the original source.
		Executable cmd = new Executable(pi.getSourceText());
		cmd.setOriginalSource(pi.getSourceText());
		
		return new ExecutionCommand(cmd);
	}

	@Execute
	void execute(IEditorPart editor) {
		WorkLogService.getInstance().clearLog(editor.getLogSource());
		
		ICancelableRunnable executionRunnable = getScriptExecutionRunnable(editor);
		executionRunnable.run();
	}

	protected ICancelableRunnable getScriptExecutionRunnable(IEditorPart editor) {
		ICancelableRunnable executionRunnable = new ICancelableRunnable() {
			private boolean cancel = false;

			public void cancel() {
				cancel = true;
			}

			public boolean hasCanceled() {
				return cancel;
			}

			@Override
			public void run() {
				editor.getDbo().ifPresent(dbo -> run(editor, dbo));
			}

			private void run(IEditorPart editor, IDbo dbo) {
				// A cancel set before run starts skips execution entirely; it is not checked again
				// between statements.
				if (cancel) {
					return;
				}

				boolean executionSuccessful = true;
				
				for (ExecutionCommand command : createExecutionCommands(editor, dbo)) {
					// Statements after the first failing one are not executed.
					if (!command.run(editor.getExecutorPool())) {
						executionSuccessful = false;
						break;
					}
				}

				if (executionSuccessful) {
					// The object is reloaded with the lazy load type, and the editor's dirty state
					// is left unchanged.
					dbo.load(LoadType.RELOAD_LAZY);
				}
			}
		};

		return executionRunnable;
	}

}
