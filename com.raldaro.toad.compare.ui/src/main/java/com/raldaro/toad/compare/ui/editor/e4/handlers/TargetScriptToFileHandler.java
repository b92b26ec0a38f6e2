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

/**
 * Saves the target change script to a file the user picks; the write runs in a background job, and
 * the result is reported through dialogs.
 */
public class TargetScriptToFileHandler extends AbstractGenerateScriptHandler {

    private FileDialog createFileDialog(Shell shell) {
        FileDialog fileDialog = new FileDialog(shell, SWT.SAVE);
        fileDialog.setFilterExtensions(getFilterExtensions());
        fileDialog.setFilterNames(getFilterNames());
        fileDialog.setFileName("Change script");
        return fileDialog;
    }

    /**
     * Reopens the save dialog until the name is confirmed, returning null if the dialog is
     * cancelled or the overwrite question is cancelled.
     */
    private String getFilename(FileDialog dialog) {
        String filename = "";
        boolean isFilenameConfirmed = false;
        while (!isFilenameConfirmed) {
            filename = dialog.open();
            if (filename == null) {
                return null;
            }
            File file = new File(filename);
            if (file.exists()) {
                int result = SheetMessageDialog.openQuestionWithCancel(dialog.getParent(), "Overwrite",
                        NLS.bind("File {0} already exists. Do you want to replace it?", filename));
                // Button indices of the question dialog: 0 replaces the existing file, 1 asks for
                // another name, 2 aborts the export.
                switch (result) {
                case 0:
                    isFilenameConfirmed = true;
                    break;
                case 1:
                    break;
                case 2:
                    return null;
                }
            } else {
                isFilenameConfirmed = true;
            }
        }
        return filename;
    }

    @CanExecute
    public boolean canExecute(SchemaCompareEditorInput schemaCompareEditorInput, FeatureSupport featureSupport) {
        return !new CompareProgressState(schemaCompareEditorInput).isCompareRunning()
                && !new NoDifferencesPredicate().test(schemaCompareEditorInput);
    }

    @Execute
    public void doExecute(@Named(IServiceConstants.ACTIVE_SHELL) Shell shell, SchemaCompareEditorInput schemaCompareEditorInput, UISynchronize sync,
            FeatureSupport featureSupport) {
        if (!checkLicense(featureSupport, schemaCompareEditorInput)) {
            return;
        }

        final FileDialog fileDialog = createFileDialog(shell);
        final String filename = getFilename(fileDialog);
        // A null filename skips script generation, but the File event below is still published.
        if (filename != null) {
            generateScript(getDifferences(schemaCompareEditorInput), schemaCompareEditorInput.getTargetContainer(), false,
                    schemaCompareEditorInput.getTargetConnector(), getScriptConsumer(filename, sync));
        }
        publishScriptGenerateEvent(schemaCompareEditorInput.getId(), "File", false);
    }

    private Consumer<String> getScriptConsumer(String filename, UISynchronize sync) {
        return script -> {
            final Job job = new Job("Export To File") {
                @Override
                protected IStatus run(IProgressMonitor monitor) {

                    // The format string has no placeholder, so the filename argument does not
                    // appear in the task name.
                    monitor.beginTask(String.format("Exporting to file", filename), 1);
                    File file = new File(filename);

                    try {
                        // createNewFile returns false when the file already exists; that is fine
                        // because the stream below truncates it.
                        file.createNewFile();
                    } catch (IOException e) {
                        return new Status(IStatus.ERROR, ToadextPlugin.getDefault().getBundle().getSymbolicName(), e.getMessage(), e);
                    }
                    byte[] bytes = null;
                    // If UTF-8 encoding fails, the platform default charset is used instead.
                    try {
                        bytes = script.getBytes("UTF-8");
                    } catch (Exception e) {
                        bytes = script.getBytes();
                    }

                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(bytes);
                    } catch (IOException e) {
                        return new Status(IStatus.ERROR, ToadextPlugin.getDefault().getBundle().getSymbolicName(), e.getMessage(), e);
                    }
                    // The recent files menu is only updated after a successful write.
                    OpenRecentFileMenuService.getInstance().updateRecentFilesMenu(file);
                    monitor.done();
                    return Status.OK_STATUS;
                }
            };
            // Job listeners run outside the UI thread, which is why both outcomes reach the UI
            // through sync.asyncExec.
            job.addJobChangeListener(new JobChangeAdapter() {
                @Override
                public void done(IJobChangeEvent event) {
                    if (event.getResult().isOK()) {
                        openFinishDialog(new File(filename), sync);
                    } else {
                        // A failed status without an exception produces no dialog.
                        if (event.getResult().getException() != null) {
                            // Job listeners run outside the UI thread
                            sync.asyncExec(() -> SheetMessageDialog.openError(getShell(), "Error",
                                    event.getResult().getException().getMessage()));
                        }
                    }
                }
            });
            job.schedule();
        };
    }

    protected Shell getShell() {
        // Display.getCurrent() is null off the UI thread, so this is only called from within
        // asyncExec.
        return Display.getCurrent().getActiveShell();
    }

    private void openFinishDialog(File file, UISynchronize sync) {
        sync.asyncExec(() -> {
            Shell activeShell = Display.getDefault().getActiveShell();
            // The index of each label is the return code handled in the switch below; Close or
            // dismissing the dialog matches default.
            String[] buttonLabels = new String[] { "Open script", "Open folder", IDialogConstants.CLOSE_LABEL };
            MessageDialog dialog = new SheetMessageDialog(activeShell, "Export Finished", null, "Export finished successfully", MessageDialog.INFORMATION, buttonLabels,
                    0);
            int returnCode = dialog.open();
            switch (returnCode) {
            case 0:
                URLHepler.open(file.getPath());
                break;
            case 1:
                URLHepler.open(file.getParent());
                break;
            default:
                break;
            }
        });
    }

    /**
     * Index-aligned with getFilterNames: entry i of each array describes the same filter.
     */
    protected String[] getFilterExtensions() {
        return new String[] { FileType.SQL.getFormattedExtension(), "*.*" };
    }

    protected String[] getFilterNames() {
        return new String[] { FileType.SQL.getExtensionFilterName(), "All files" };
    }
}
