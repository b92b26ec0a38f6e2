/*
 * Runs the script export: it adds the options page, injected from the wizard's Eclipse context,
 * and at Finish saves the options, then sends the wizard object's script to a new worksheet, the
 * clipboard or a file, according to the chosen target. Clipboard work and result messages are
 * queued asynchronously on the UI thread through UISynchronize, while the overwrite question runs
 * synchronously. A null script exports nothing, yet Finish still closes the wizard.
 */
package com.raldaro.toad.ui.wizards.export.script;

import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.wizards.TWizard;
import com.raldaro.toad.ui.worksheet.api.IWorksheetCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Optional;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Display;

public class ExportScriptWizard extends TWizard {

    @Inject
    private IEclipseContext context;

    private ExportScriptOptionsPage expScrOptPage;

    @Inject
    private UISynchronize ui;

    private final ExportScriptWizardObject wizardObject;

    @Inject
    private IWorksheetCreator worksheetCreator;

    public ExportScriptWizard(ExportScriptWizardObject wizardObject)
    {
        super();
        this.wizardObject = wizardObject;

        // The options page runs script generation through the container with a progress monitor,
        // which needs this flag.
        setNeedsProgressMonitor(true);
    }

    @Override
    public void addPages()
    {
        super.addPages();

        expScrOptPage = new ExportScriptOptionsPage(wizardObject, "Export Options");
        // Injection must come before the page creates its control, since createControl uses the
        // injected UISynchronize.
        ContextInjectionFactory.inject(expScrOptPage, context);
        addPage(expScrOptPage);
    }

    private boolean askForOverwrite(String filename)
    {
        OverWriteConfirmationDialog dialog = new OverWriteConfirmationDialog(filename);
        // syncExec blocks until the user answers, so the dialog's result can be read right after.
        ui.syncExec(dialog);
        return dialog.isOverwrite();
    }

    private void exportToClibpoardUI(final String script)
    {
        final Clipboard cb = new Clipboard(Display.getDefault());
        TextTransfer textTransfer = TextTransfer.getInstance();
        cb.setContents(new Object[] { script }, new TextTransfer[] { textTransfer });

        showMessage("Script has been successfully copied into clipboard.", SWT.ICON_INFORMATION);
    }

    private void exportToClipboard(final String script)
    {
        ui.asyncExec(() -> exportToClibpoardUI(script));
    }

    private void exportToFile(final String text)
    {
        final String filename = wizardObject.getExportLocation().getPath();

        // A null path skips the export with no message.
        if (filename != null) {
            try {
                final File file = new File(filename);

                if (file.exists()) {
                    // If the user declines, the existing file is left untouched and no message is
                    // shown.
                    if (!askForOverwrite(filename)) {
                        return;
                    }
                }

                if (!file.exists()) {
                    file.createNewFile();
                }

                // FileOutputStream replaces any earlier content of the file.
                try (FileOutputStream out = new FileOutputStream(file);) {
                    out.write(getBytes(text));
                    showMessage("Script has been sucessfully exported into file: " + filename, SWT.ICON_INFORMATION);
                }
            }
            catch (Exception e) {
                // Any failure, such as a missing parent folder or a write error, ends up in this
                // one generic message.
                showMessage("File cannot be created.", SWT.ICON_ERROR);
            }
        }
    }

    private void exportToWorksheet(final String script)
    {
        worksheetCreator.createWorksheet(wizardObject.getConnector(), script);
    }

    private byte[] getBytes(final String text)
    {
        byte[] bytes;
        try {
            // UTF-8 is requested explicitly; the platform default charset is only a fallback.
            bytes = text.getBytes("UTF-8");
        }
        catch (Exception e) {
            bytes = text.getBytes();
        }

        return bytes;
    }

    public String getWindowTitle()
    {
        return "Export Script";
    }

    @Override
    public boolean performFinish()
    {
        // Options are saved first, so they are kept even when the export itself fails.
        expScrOptPage.saveExportOptions();

        Optional<String> script = Optional.ofNullable(wizardObject.getScript());

        switch (wizardObject.getExportLocation().getTarget()) {
            case WORKSHEET:
                script.ifPresent(this::exportToWorksheet);
                break;
            case CLIPBOARD:
                script.ifPresent(this::exportToClipboard);
                break;
            case FILE:
                script.ifPresent(this::exportToFile);
                break;
        }

        // Always returns true, so the wizard closes whatever the export outcome.
        return true;
    }

    private void showMessage(final String text, final int type)
    {
        ui.asyncExec(() -> showMessageUI(text, type));
    }

    private void showMessageUI(final String text, final int type)
    {
        // Only error and information types open a dialog; any other type shows nothing.
        switch (type) {
            case SWT.ICON_ERROR:
                SheetMessageDialog.openError(getShell(), "Create File Error", text);

                break;
            case SWT.ICON_INFORMATION:
                SheetMessageDialog.openInformation(getShell(), "Script Export Finished", text);

                break;
        }
    }

    private class OverWriteConfirmationDialog implements Runnable {

        private final String filename;

        private boolean overwrite;

        public OverWriteConfirmationDialog(String filename)
        {
            this.filename = filename;
        }

        public boolean isOverwrite()
        {
            return overwrite;
        }

        @Override
        public void run()
        {
            String msg = String.format("Do you really wish to overwrite file: %s?", filename);
            // Opened with no parent shell; the answer is stored for askForOverwrite to read.
            this.overwrite = MessageDialog.openConfirm(null, "Overwrite", msg);
        }

    }
}
