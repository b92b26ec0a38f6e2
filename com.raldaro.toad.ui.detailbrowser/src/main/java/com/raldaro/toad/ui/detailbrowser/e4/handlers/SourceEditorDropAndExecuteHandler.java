/*
 * Applies the edited source of a database object by swapping it through a renamed copy: the copy
 * is created first, the original is dropped and re-created from the editor text, and the copy is
 * then dropped. The runnable gets a temporary name and builds the four commands inside a parser
 * session, then runs them in order and stops at the first failure. If the main re-create fails,
 * the user is told where the copy survives. On full success, the object and its parent collection
 * are reloaded and the editor is marked clean.
 */
package com.raldaro.toad.ui.detailbrowser.e4.handlers;

import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.log.WorkLogService;
import com.raldaro.toad.model.visitor.INameCreatingVisitor;
import com.raldaro.toad.model.visitor.INameCreatingVisitorFactory;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.detailbrowser.e4.editor.IEditorPart;
import com.raldaro.toad.ui.editor.ICancelableRunnable;
import com.raldaro.toad.ui.editor.handlers.ExecutionCommand;
import com.raldaro.toad.ui.editor.handlers.NameTokensExtractor;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

import qp5j.ChunkList;
import qp5j.PiItem;
import qp5j.XPathIter;

public class SourceEditorDropAndExecuteHandler {
	private final NameTokensExtractor extractor = new NameTokensExtractor();
	@Inject
	private UISynchronize ui;

	/**
	 * Enabled only when the executor pool is logged on, the editor has parsed statements and the
	 * editor is dirty.
	 */
	@CanExecute
	boolean canExecute(IEditorPart editor) {
		if (editor.getExecutorPool().isLoggedOn() && !editor.getStatements().isEmpty() && editor.isDirty()) {
			return true;
		}
		
		return false;
	}

	private Executable createCommand(String commandScript) {
		Executable cmd = new Executable(commandScript);
		cmd.setOriginalSource(commandScript);
		
		return cmd;
	}
	
	// Keeps a renamed copy of the object while the original is dropped and re-created
	private void createExecutionCommand(IEditorPart editor, IDbo dbo, String newName, List<ExecutionCommand> commands, QP5 qp5) {
		String createScript = getCreateScript(editor, qp5);
		List<IToken> nameTokens = extractor.getNameTokens(createScript, qp5);
		
		// The drop script comes from the object's script creator and is parsed for its name
		// tokens, so the same script can later be pointed at the copy.
		String dropTemporaryScript = UIRegistry.getScriptCreator(dbo).drop(dbo, false).getSource();
		List<IToken> dropNameTokens = extractor.getNameTokens(dropTemporaryScript, qp5);
		// This check runs while the command list is still being built, before any command has been
		// executed.
		if (createScript.isEmpty() || nameTokens.isEmpty() || dropNameTokens.isEmpty()) {
			throw new IllegalStateException("The object's CREATE statement or name was not found in the source; nothing has been dropped."); //$NON-NLS-1$
		}
		dropTemporaryScript = replaceNameInScript(dropTemporaryScript, dropNameTokens, newName);
		
		IExecutable createTemporaryObjectCmd = createCommand(replaceNameInScript(createScript, nameTokens, newName));
		IExecutable createObjectCmd = createCommand(createScript);
		IExecutable dropTemporaryObjectCmd = createCommand(dropTemporaryScript);
		IExecutable dropObjectCmd = createCommand(getDropScript(dbo));

		// The copy exists before the original is dropped, so the object's definition survives a
		// failed drop or re-create; dropping the copy is registered as the rollback of the
		// original's drop.
		commands.add(new ExecutionCommand(createTemporaryObjectCmd));											
		commands.add(new ExecutionCommand(dropObjectCmd).addRollbackCommand(dropTemporaryObjectCmd));
		// The main-command flag lets the runnable show the error dialog only when this re-create
		// fails.
		commands.add(new ExecutionCommand(createObjectCmd).setIsMainCommand());
		commands.add(new ExecutionCommand(dropTemporaryObjectCmd));
	}

	private List<ExecutionCommand> createExecutionCommands(IEditorPart editor, IDbo dbo, String newName) {
		List<ExecutionCommand> commands = new ArrayList<>();
		Language language = dbo.getConnector().getLanguage();
		// The qp5 instance passed to the callback is used for both the CREATE lookup and the name
		// extraction.
		QP5.execute(language, qp5 -> createExecutionCommand(editor, dbo, newName, commands, qp5));

		return commands;
	}

	private void displayError(String objectName) {
		// asyncExec queues the dialog on the UI thread and returns without waiting for it.
		ui.asyncExec(() -> {
			MessageDialog.openError(Display.getDefault().getActiveShell(), "Execution error ", //$NON-NLS-1$
					MessageFormat.format("Altered object has been dropped and could not been re-created again.\nFortunately it has been stored under new name: {0}", //$NON-NLS-1$
							objectName));
		});
	}

	@Execute
	void execute(IEditorPart editor) {
		WorkLogService.getInstance().clearLog(editor.getLogSource());
		
		ICancelableRunnable executionRunnable = getScriptExecutionRunnable(editor);
		// The runnable is called directly, so the commands execute on the thread that invoked the
		// handler.
		executionRunnable.run();
	}
	
	private String generateNewName(IDbo dbo) {
		INameCreatingVisitorFactory nameCreatingFactory = DatabaseSystemCoreFactories.getFactory(dbo).getNameCreatingVisitorFactory();
		INameCreatingVisitor tmpNameVisitor = nameCreatingFactory.getTemporaryNameVisitor();
		dbo.accept(tmpNameVisitor);
		
		return tmpNameVisitor.getName();
	}

	// Collects the script text starting at the first CREATE statement found by the parser
	private String getCreateScript(IEditorPart editor, QP5 qp5) {
		StringBuilder sb = new StringBuilder();
		String scriptText = editor.getScript();

		try(ChunkList chunkList = qp5.createChunkList(scriptText)) {
			if(chunkList != null) {
				// Each chunk yields a builder, which stays empty when that chunk has no CREATE
				// node.
				chunkList.executeWithAllChunks(chunk -> {StringBuilder sbi = new StringBuilder();
					try (XPathIter xPathIter = new XPathIter("//CREATE", chunk)) {
						try (PiItem item = xPathIter.getPiItem()) {
							if(item != null) {
								// Takes the text from the CREATE offset to the end of the whole
								// script, so only the first of these tails is kept below.
								sbi.append(scriptText.substring((int)item.getOffset()));
							}
						}
					} catch (Throwable e) {
						// A checked exception from closing the parser objects is rethrown
						// unchanged through the lambda.
						throw sneakyThrow(e);
					}
					
					return sbi;
				}).forEach(sbi -> {
					// This keeps the first non-empty tail: for chunks with no CREATE, then CREATE
					// at offset 40, then CREATE at 120, only the text from 40 onward is kept. The
					// result is "" when no chunk has a CREATE or the chunk list is null.
					if (sb.length() == 0) {
						sb.append(sbi);
					}
				});
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}

		return sb.toString();
	}

	private String getDropScript(IDbo dbo) {
		return UIRegistry.getScriptCreator(dbo).drop(dbo, false).getSource();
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
				// If the editor has no object, nothing is executed.
				editor.getDbo().ifPresent(dbo -> run(editor, dbo));
			}

			private void run(IEditorPart editor, IDbo dbo) {
				String newName = generateNewName(dbo);

				if (cancel) {
					return;
				}

				boolean executionSuccessful = true;
				
				// An IllegalStateException from building the commands escapes run before any
				// command executes.
				for (ExecutionCommand command : createExecutionCommands(editor, dbo, newName)) {
					// The first failing command ends the loop and the later commands are skipped;
					// a failure while creating the copy leaves the original untouched.
					if (!command.run(editor.getExecutorPool())) {
						if (command.isMainCommand()) {
							displayError(newName);
						}

						executionSuccessful = false;
						break;
					}
				}

				if (executionSuccessful) {
					// The parent's collection is reloaded as well as the object, which has been
					// dropped and re-created.
					dbo.getParent().getCollection(dbo.getType()).reload();
					dbo.load(LoadType.RELOAD);
					editor.getDetailBrowserPart().setDirty(false);
				}
			}
		};

		return executionRunnable;
	}

	// Replaces the last name token of the script with the given name
	private String replaceNameInScript(String scriptText, List<IToken> nameTokens, String newName) {
		// With an empty token list the method returns "". For a last token at offset 12 with size
		// 1, the result is text[0,12) + newName + text from 13.
		IToken nameItem = nameTokens.size() > 0 ? nameTokens.get(nameTokens.size() - 1) : null;
		StringBuilder sb = new StringBuilder();
		
		if (nameItem != null) {
			sb.append(scriptText.substring(0, nameItem.getOffset()));
			sb.append(newName);
			sb.append(scriptText.substring(nameItem.getOffset() + nameItem.getSize()));
		}
		return sb.toString();
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is unchecked and erased at runtime, so any throwable passes through; the
		// RuntimeException return type lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}

}
