/*
 * Save handler that routes worksheet parts to a custom save dialog and everything else to the
 * platform's PartServiceSaveHandler. A single worksheet save, and every multi-part save, first
 * asks the user which data to keep, holds that choice as a SaveableUserResponse in the part
 * contexts, and then calls the inherited save with confirm set to false so the platform does not
 * prompt again. On the multi-part path those context entries are removed once it finishes.
 */
package com.raldaro.toad.edge.common.save;

import com.raldaro.toad.ui.services.e4.EditorsService;
import com.raldaro.toad.ui.util.SaveableUserResponse;

import java.util.Collection;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.internal.workbench.PartServiceSaveHandler;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.modeling.ISaveHandler;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class E4SaveHandler extends PartServiceSaveHandler {

    @Inject
    private EditorsService editorsService;
    @Inject
    private IEclipseContext context;

    @Override
    public boolean save(final MPart dirtyPart, boolean confirm) {

        if (editorsService.isWorksheet(dirtyPart)) {
            return saveWorksheet(dirtyPart, confirm);
        }

        return super.save(dirtyPart, confirm);
    }

    private boolean saveWorksheet(final MPart dirtyPart, boolean confirm) {
        final IEclipseContext eclipseContext = dirtyPart.getContext();
        final Shell shell = (Shell) eclipseContext.get(IServiceConstants.ACTIVE_SHELL);

        final CustomSaveableDialogButtonsProvider buttonsProvider = new CustomSaveableDialogButtonsProvider(dirtyPart);
        final SingleWorksheetSaveDialog singleSaveableDialog = new SingleWorksheetSaveDialog(shell, dirtyPart, buttonsProvider);
        final int returnCode = singleSaveableDialog.open();
        if (returnCode == IDialogConstants.OK_ID) {
            eclipseContext.set(SaveableUserResponse.class, buttonsProvider.getUserResponse());
            return super.save(dirtyPart, false);
        } else if (IDialogConstants.NO_ID == returnCode) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean saveParts(Collection<MPart> dirtyParts, boolean confirm) {
        // Display.getCurrent() is null off the UI thread, so this method has to be called on the
        // UI thread.
        final Shell shell = Display.getCurrent().getActiveShell();
        final InitialSaveableUserResponseEditorInjector initialEditorSaveablePartInjector = new InitialSaveableUserResponseEditorInjector(dirtyParts);
        // Injection from the handler's context happens before injectSaveableState is called, and
        // that call in turn runs before the dialog opens.
        ContextInjectionFactory.inject(initialEditorSaveablePartInjector, context);
        final EditorsSaveUserResponseController controller = new EditorsSaveUserResponseController(dirtyParts);
        final MultipleEditorSaveDialog multipleSaveableDialog = new MultipleEditorSaveDialog(shell, controller);
        initialEditorSaveablePartInjector.injectSaveableState();
        int returnCode = multipleSaveableDialog.open();
        // The finally block removes the SaveableUserResponse from every part context even if a
        // save throws.
        try {
            return saveParts(dirtyParts, returnCode);
        } finally {
            controller.clear();
        }

    }

    private boolean saveParts(Collection<MPart> dirtyParts, int returnCode) {
        if (returnCode == IDialogConstants.OK_ID) {
            // Parts are saved in collection order and the loop stops at the first failure, leaving
            // later parts unsaved and returning false.
            for (MPart dirtyPart : dirtyParts) {
                if (!savePart(dirtyPart)) {
                    return false;
                }
            }
            return true;
        } else if (IDialogConstants.NO_ID == returnCode) {
            return true;
        } else {
            return false;
        }
    }

    private boolean savePart(MPart dirtyPart) {
        return super.save(dirtyPart, false);
    }

    @Override
    public ISaveHandler.Save promptToSave(final MPart dirtyPart) {
        // Only non-worksheet parts get the custom PartSaveDialog; worksheets keep the inherited
        // prompt.
        if (editorsService.isWorksheet(dirtyPart)) {
            return super.promptToSave(dirtyPart);
        }
        final IEclipseContext eclipseContext = dirtyPart.getContext();
        final Shell shell = (Shell) eclipseContext.get(IServiceConstants.ACTIVE_SHELL);
        final PartSaveDialog dialog = new PartSaveDialog(shell, dirtyPart);
        return dialog.open();
    }
}
