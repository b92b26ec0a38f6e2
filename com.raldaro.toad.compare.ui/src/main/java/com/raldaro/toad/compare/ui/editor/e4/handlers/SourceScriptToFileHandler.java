/*
 * Writes the change script built for the source side to a file the user picks. A run checks the
 * license, opens a save dialog preset to 'Change script', confirms overwrites, and passes the
 * differences to generateScript with a consumer. That consumer schedules a background job that
 * writes the script as UTF-8 and records the file in the recent files menu. A job listener then,
 * on the UI thread, offers to open the script or its folder, or reports the error.
 */
package com.raldaro.toad.compare.ui.editor.e4.handlers;

import com.raldaro.toad.ToadextPlugin;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.e4.predicates.NoDifferencesPredicate;
import com.raldaro.toad.compare.ui.editor.e4.progress.CompareProgressState;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.editor.FileType;
import com.raldaro.toad.ui.services.OpenRecentFileMenuService;
import com.raldaro.toad.ui.util.url.URLHepler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.Consumer;

import javax.inject.Named;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class SourceScriptToFileHandler extends AbstractGenerateScriptHandler {
	
	private FileDialog createFileDialog(Shell shell) {
		FileDialog dialog = new FileDialog(shell, SWT.SAVE);
		dialog.setFilterExtensions(getFilterExtensions());
		dialog.setFilterNames(getFilterNames());
		// No remembered settings are used, so every run starts with the same suggested name.
		dialog.setFileName("Change script");
		return dialog;
	}

	/**
	 * Same confirmation loop as for compare files: it returns null when the dialog is cancelled or
	 * when the overwrite question gets the cancel answer, and any answer other than 0 or 2 reopens
	 * the dialog.
	 */
	private String getFilename(FileDialog dialog) {
		String filename = "";

		boolean isFilenameConfirmed = false;
		while (!isFilenameConfirmed) {
			filename = dialog.open();

			if (filename != null) {
				File file = new File(filename);
				if (file.exists()) {
					int result = SheetMessageDialog.openQuestionWithCancel(dialog.getParent(), "Overwrite",
							NLS.bind("File {0} already exists. Do you want to replace it?", filename));
					// button index: 0 replaces, 2 cancels, anything else asks again
					if (result == 0) {
						isFilenameConfirmed = true;
					} else if (result == 2) {
						return null;
					}
				} else {
					isFilenameConfirmed = true;
				}
			} else {
				return null;
			}
		}
		return filename;
	}
	
	@CanExecute
	public boolean canExecute(SchemaCompareEditorInput input, FeatureSupport featureSupport) {
		// Enabled only while no compare runs and the compare has differences.
		if (new CompareProgressState(input).isCompareRunning() || new NoDifferencesPredicate().test(input)) {
			return false;
		} else {
			return true;
		}
	}
	
	@Execute
	public void doExecute(@Named(IServiceConstants.ACTIVE_SHELL) Shell shell, SchemaCompareEditorInput input,  UISynchronize uiSync, FeatureSupport featureSupport) {
		if (!checkLicense(featureSupport, input)) {
			return;
		}

		FileDialog fileDialog = createFileDialog(shell);
		
		String filename = getFilename(fileDialog);
		if (filename != null) {
			generateScript(getDifferences(input), input.getSourceContainer(), true, input.getSourceConnector(), getChangeScriptConsumer(filename, uiSync));
		}
		
		publishScriptGenerateEvent(input.getId(), "File", false);
	}
	
	private Consumer<String> getChangeScriptConsumer(String filename, UISynchronize uiSync) {
		return (String script) -> {
			// The write runs as a background job; its outcome reaches the user only through the
			// listener added below.
			Job exportJob = new Job("Export To File") {
				
				@Override
				protected IStatus run(IProgressMonitor monitor) {

					monitor.beginTask(String.format("Exporting to file", filename), 1);
					
					File file = new File(filename);
					try {
						// createNewFile returns false for a file that already exists, which is
						// fine here because FileOutputStream truncates it below, replacing the
						// file whose overwrite was confirmed.
						file.createNewFile();
					} catch (IOException e) {
						// Failures become an ERROR status carrying the exception, which the job
						// listener reads for its message.
						return new Status(IStatus.ERROR, ToadextPlugin.getDefault().getBundle().getSymbolicName(), e.getMessage(), e);
					}
					
					byte[] bytes = null;
					try {
						// UTF-8 is requested first; the platform default encoding is used only if
						// that call throws.
						bytes = script.getBytes("UTF-8");
					} catch (Exception e) {
						bytes = script.getBytes();
					}
					try (FileOutputStream out = new FileOutputStream(file)) {
						out.write(bytes);
					} catch (IOException e) {
						return new Status(IStatus.ERROR, ToadextPlugin.getDefault().getBundle().getSymbolicName(), e.getMessage(), e);
					}
					// Reached only after a successful write, so an export that failed never enters
					// the recent files list.
					OpenRecentFileMenuService.getInstance().updateRecentFilesMenu(file);

					monitor.done();
					return Status.OK_STATUS;
				}
			};
	
			// done may run off the UI thread, so both outcomes are moved there through uiSync.
			exportJob.addJobChangeListener(new JobChangeAdapter() {
				@Override
				public void done(IJobChangeEvent event) {
					if (event.getResult().isOK()) {
						openFinishDialog(new File(filename), uiSync);
					} else {
						// An error status without an exception shows no dialog.
						if (event.getResult().getException() != null) {
							String message = event.getResult().getException().getMessage();
							uiSync.asyncExec(() -> SheetMessageDialog.openError(getShell(), "Error", message));
						}
					}
				}
			});
			exportJob.schedule();
		};
	}

	
	protected Shell getShell() {
		// Called only inside asyncExec, where the current thread is the UI thread and
		// Display.getCurrent() is therefore non-null.
		return Display.getCurrent().getActiveShell();
	}


	private void openFinishDialog(File file, UISynchronize uiSync) {
		uiSync.asyncExec(() -> {
			Shell activeShell = Display.getDefault().getActiveShell();
			String[] buttonLabels = new String[] { "Open script", "Open folder",
					IDialogConstants.CLOSE_LABEL };
			MessageDialog dialog = new SheetMessageDialog(activeShell,
					"Export Finished", null, // accept the default window icon
					"Export finished successfully",
					MessageDialog.INFORMATION, buttonLabels, 0);
			int returnCode = dialog.open();
			// Return codes follow the label order: 0 opens the script file and 1 opens its parent
			// folder; Close or any other code does nothing.
			switch (returnCode) {
			case 0: {
				URLHepler.open(file.getPath());
			}
				break;
			case 1: {
				URLHepler.open(file.getParent());
			}
				break;
			}
		});
	}

	protected String[] getFilterExtensions() {
		// '*.*' shows every file; the names in getFilterNames match these by index.
		return new String[] {FileType.SQL.getFormattedExtension(), "*.*"};
	}
	
	protected String[] getFilterNames() {
		return new String[] {FileType.SQL.getExtensionFilterName(), "All files"};
	}
}
