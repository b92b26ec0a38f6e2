/*
 * Exports the script text shown on one side of the compare merge viewer to a file the user
 * chooses. Four nested subclasses each fix a side (left/source or right/target) and a command id,
 * and the base class does the rest. execute proposes a file name and repeats the save dialog until
 * the user confirms an overwrite or cancels. A background Job then writes the viewer document as
 * UTF-8. After a successful write it stores the file name and folder in the dialog settings
 * section that createFileDialog reads next time, and offers to open the file or its folder.
 */
package com.raldaro.toad.compare.ui.editor.e4.handlers;

import com.raldaro.toad.ToadextPlugin;
import com.raldaro.toad.compare.ui.editor.ITextItem;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.e4.DialogSettingsProvider;
import com.raldaro.toad.compare.ui.editor.e4.mergeviewers.AbstractCompareMergeViewer;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.editor.FileType;
import com.raldaro.toad.ui.services.OpenRecentFileMenuService;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.util.url.URLHepler;
import com.raldaro.toad.util.functions.OptionalInstance;
import com.raldaro.toad.util.string.Str;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.model.application.MApplicationElement;
import org.eclipse.e4.ui.model.application.ui.menu.impl.HandledToolItemImpl;
import org.eclipse.e4.ui.workbench.Selector;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Concrete handlers supply isSource and getCommandId. The side that isSource picks is used both
 * for the DiffNode side checked in canExecute and for the viewer exported in execute.
 */
public abstract class ExportScriptToFileHandler extends AbstractCompareEditorHandler
{
    /**
     * Source-side variant bound to the exportSrcChangeScript command; it differs from
     * ExportSrcScriptToFileHandler only in its command id.
     */
    public static class ExportSrcChangeScriptToFileHandler extends ExportScriptToFileHandler
    {
        @Inject
        public ExportSrcChangeScriptToFileHandler(DialogSettingsProvider settingsProvider)
        {
            super(settingsProvider);
        }

        @Override
        protected boolean isSource()
        {
            return true;
        }

        @Override
        protected String getCommandId()
        {
            return "com.raldaro.toad.compare.ui.exportSrcChangeScript";
        }
    }

    /**
     * Target-side counterpart of ExportSrcChangeScriptToFileHandler; it reads the right DiffNode
     * side and the target viewer.
     */
    public static class ExportTrgChangeScriptToFileHandler extends ExportScriptToFileHandler
    {
        @Inject
        public ExportTrgChangeScriptToFileHandler(DialogSettingsProvider settingsProvider)
        {
            super(settingsProvider);
        }

        @Override
        protected boolean isSource()
        {
            return false;
        }

        @Override
        protected String getCommandId()
        {
            return "com.raldaro.toad.compare.ui.exportTrgChangeScript";
        }
    }

    public static class ExportSrcScriptToFileHandler extends ExportScriptToFileHandler
    {
        @Inject
        public ExportSrcScriptToFileHandler(DialogSettingsProvider settingsProvider)
        {
            super(settingsProvider);
        }

        @Override
        protected boolean isSource()
        {
            return true;
        }

        @Override
        protected String getCommandId()
        {
            return "com.raldaro.toad.compare.ui.exportSrcScript";
        }
    }

    public static class ExportTrgScriptToFileHandler extends ExportScriptToFileHandler
    {
        @Inject
        public ExportTrgScriptToFileHandler(DialogSettingsProvider settingsProvider)
        {
            super(settingsProvider);
        }

        @Override
        protected boolean isSource()
        {
            return false;
        }

        @Override
        protected String getCommandId()
        {
            return "com.raldaro.toad.compare.ui.exportTrgScript";
        }
    }

    /**
     * Provides the IDialogSettings section that keeps the last file name and folder between
     * exports; execute fetches it once per run and the export job writes to it.
     */
    private final DialogSettingsProvider settingsProvider;

    public ExportScriptToFileHandler(DialogSettingsProvider settingsProvider)
    {
        this.settingsProvider = settingsProvider;
    }

    protected abstract String getCommandId();

    /**
     * The injector calls this again whenever MERGE_VIEWER_INPUT_CHANGED changes in the context.
     * The selector matches only HandledToolItemImpl elements whose command id equals
     * getCommandId(), so each of the four handlers asks the renderer to re-check enablement of its
     * own tool item only; every other element maps to FALSE.
     */
    @Inject
    public void update(@Optional @Named("MERGE_VIEWER_INPUT_CHANGED") DiffNode viewerInput, IEventBroker broker, MApplicationElement element)
    {
        broker.send("org/eclipse/e4/ui/renderer/requestEnablementUpdate",
                    (Selector)examinedElement -> OptionalInstance.of(examinedElement, HandledToolItemImpl.class)
                                                                           .map(e -> e.getWbCommand().getId().equals(getCommandId()))
                                                                           .orElse(Boolean.FALSE));
    }

    /**
     * Enabled only when a merge-viewer input is present and its left (source) or right (target)
     * element has non-empty text; with no input the Optional is empty and the result is FALSE.
     */
    @CanExecute
    public boolean canExecute(@Optional @Named("MERGE_VIEWER_INPUT_CHANGED") DiffNode viewerInput, FeatureSupport featureSupport, SchemaCompareEditorInput input)
    {
        return java.util.Optional.ofNullable(viewerInput).map(in ->
        {
            // The side element is cast to ITextItem, so each DiffNode side is expected to hold a
            // text item.
            ITextItem script = (ITextItem)(isSource() ? viewerInput.getLeft() : viewerInput.getRight());
            return !Str.isEmpty(script.getText());
        }).orElse(Boolean.FALSE);
    }

    /**
     * Proposes a file name taken from the first model token of the viewer's full parse info, falls
     * back to the last saved name, and opens in the last saved folder.
     */
    private FileDialog createFileDialog(final ITeeSourceViewer viewer, final IDialogSettings section)
    {
        final Shell shell = new Shell(getShell());
        final FileDialog dialog = new FileDialog(shell, SWT.SAVE);
        dialog.setFilterExtensions(getFilterExtensions());
        dialog.setFilterNames(getFilterNames());
        
        String fileName = null;
        
        if (viewer != null)
        {
            Collection<IToken> tokens = viewer.getTextParser().getFullParseInfo(0).getModelTokens();
            if (tokens.size() > 0)
            {
                IToken modelName = tokens.iterator().next();
                // Quotes are removed and dots become underscores: the token text "HR"."EMP"
                // becomes HR_EMP. The dot is escaped because replaceAll takes a regular
                // expression.
                fileName = modelName.getText().replaceAll("\"", "").replaceAll("\\.", "_");
            }
        }
        
        // When the viewer is null or has no model tokens, the name saved under "filename" by the
        // last successful export is used; IDialogSettings.get gives null if that key was never
        // set.
        dialog.setFileName(fileName != null ? fileName : getDefaultFileName(section));
        dialog.setFilterPath(section.get("pathname"));
        shell.setLocation(400, 300);
        return dialog;
    }

    /**
     * Repeats the save dialog until the user picks a new file or confirms overwriting an existing
     * one. Answering No loops back to the dialog. Cancelling the dialog, or choosing Cancel in the
     * overwrite question, returns null.
     */
    private String getFilename(final FileDialog dialog)
    {
        String filename = "";
        for (boolean isFilenameConfirmed = false; !isFilenameConfirmed;)
        {
            filename = dialog.open();
            if (filename == null)
            {
                return null;
            }

            File file = new File(filename);
            if (file.exists())
            {
                // Button indices: 0 = Yes, 1 = No, 2 = Cancel
                switch (SheetMessageDialog.openQuestionWithCancel(getShell(), "Overwrite", NLS.bind("File {0} already exists. Do you want to replace it?", filename)))
                {
                    case 0:
                        isFilenameConfirmed = true;
                        break;
                    case 1:
                        break;
                    case 2:
                        return null;
                }
            }
            else
            {
                isFilenameConfirmed = true;
            }
        }
        return filename;
    }

    protected abstract boolean isSource();

    /**
     * Runs on the UI thread. The license check, file choice and overwrite question happen here
     * synchronously; the write itself is handed to a Job, and focus is returned to the viewer at
     * the end.
     */
    @Execute
    public void execute(AbstractCompareMergeViewer scriptViewer, UISynchronize uiSync, FeatureSupport featureSupport, SchemaCompareEditorInput input)
    {
        if (!checkLicense(featureSupport, input))
        {
            return;
        }

        final boolean isSource = isSource();
        final IDialogSettings section = settingsProvider.get();
        final ITeeSourceViewer viewer = isSource ? scriptViewer.getSource() : scriptViewer.getTarget();
        final FileDialog fileDialog = createFileDialog(viewer, section);
        final String filename = getFilename(fileDialog);
        // Read after the dialog has closed, so it holds the folder the user ended in; it is kept
        // in a final local for the job.
        final String filterPath = fileDialog.getFilterPath();

        if (filename != null)
        {

            // Settings and the recent-files menu are updated only after the bytes are written. Any
            // I/O failure returns an ERROR status that carries the exception, which the listener
            // below turns into an error dialog; a failed export therefore keeps the previous name
            // and folder.
            Job exportJob = new Job("Export To File")
            {
                @Override
                protected IStatus run(final IProgressMonitor monitor)
                {
                    monitor.beginTask(String.format("Exporting to file", filename), 1);
                    File file = new File(filename);
                    try
                    {
                        // createNewFile returns false when the file already exists. That is not
                        // treated as an error, since the overwrite was confirmed and
                        // FileOutputStream truncates the existing file.
                        file.createNewFile();
                    }
                    catch (IOException e1)
                    {
                        return new Status(IStatus.ERROR, ToadextPlugin.getDefault().getBundle().getSymbolicName(), e1.getMessage(), e1);
                    }

                    byte[] bytes = null;
                    String text = getDocument(viewer);
                    try
                    {
                        // Encodes as UTF-8; if that throws, the platform default charset is used
                        // instead.
                        bytes = text.getBytes("UTF-8");
                    }
                    catch (Exception e)
                    {
                        bytes = text.getBytes();
                    }
                    
                    try (FileOutputStream out = new FileOutputStream(file))
                    {
                        out.write(bytes);
                    }
                    catch (IOException e)
                    {
                        return new Status(IStatus.ERROR, ToadextPlugin.getDefault().getBundle().getSymbolicName(), e.getMessage(), e);
                    }

                    section.put("filename", filename);
                    section.put("pathname", filterPath);

                    OpenRecentFileMenuService.getInstance().updateRecentFilesMenu(file);

                    monitor.done();
                    return Status.OK_STATUS;
                }
            };

            exportJob.addJobChangeListener(new JobChangeAdapter()
            {
                @Override
                public void done(IJobChangeEvent event)
                {
                    // Only an OK result or a result that carries an exception produces a dialog; a
                    // non-OK status without an exception, such as a cancel, shows nothing.
                    if (event.getResult().isOK())
                    {
                        openFinishDialog(new File(filename), uiSync);
                    }
                    else if (event.getResult().getException() != null)
                    {
                        // Called from the job thread; the dialog has to be opened on the UI thread
                        String message = event.getResult().getException().getMessage();
                        uiSync.asyncExec(() -> SheetMessageDialog.openError(getShell(), "Error", message));
                    }
                }
            });

            exportJob.schedule();
        }
        // Focus goes back to the exported viewer's text widget whether the export was scheduled or
        // cancelled; getTextWidget returns null for a disposed widget.
        if (viewer != null)
        {
            final StyledText styledText = getTextWidget(viewer);
            if (styledText != null)
            {
                styledText.setFocus();
            }
        }
    }

    /**
     * Extensions and filter names are parallel arrays: index 0 is the SQL filter and index 1 is
     * all files, so an override of one must keep the same order and length as the other.
     */
    protected String[] getFilterExtensions()
    {
        return new String[] { FileType.SQL.getFormattedExtension(), "*.*" };
    }

    protected String[] getFilterNames()
    {
        return new String[] { FileType.SQL.getExtensionFilterName(), "All files" };
    }

    private StyledText getTextWidget(ITeeSourceViewer viewer)
    {
        if (viewer == null)
        {
            return null;
        }
        else
        {
            StyledText result = viewer.getTextWidget();
            return result == null || result.isDisposed() ? null : result;
        }
    }

    /**
     * Returns the whole document text of the viewer, not a selection.
     */
    protected String getDocument(ITeeSourceViewer viewer)
    {
        return viewer.getDocument().get();
    }

    /**
     * Display.getCurrent() is null off the UI thread, so this is called only from UI-thread code:
     * the overwrite question and the asyncExec error dialog.
     */
    protected Shell getShell()
    {
        return Display.getCurrent().getActiveShell();
    }

    /**
     * Fallback name used when no model token is found; subclasses may override it to supply
     * another default.
     */
    protected String getDefaultFileName(IDialogSettings section)
    {
        return section.get("filename");
    }

    /**
     * Opens the result dialog asynchronously on the UI thread, because done() runs in the job
     * thread. Button index 0 opens the script and index 1 its parent folder; Close or any other
     * return code does nothing.
     */
    private void openFinishDialog(File file, UISynchronize uiSynchronize)
    {
        uiSynchronize.asyncExec(() -> 
        {
            Shell activeShell = Display.getDefault().getActiveShell();
            MessageDialog dialog = new SheetMessageDialog(activeShell, "Export Finished", null, "Export finished successfully", MessageDialog.INFORMATION, new String[] { "Open script",
                    "Open folder", IDialogConstants.CLOSE_LABEL }, 0);
            int returnCode = dialog.open();
            
            switch (returnCode)
            {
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
}
