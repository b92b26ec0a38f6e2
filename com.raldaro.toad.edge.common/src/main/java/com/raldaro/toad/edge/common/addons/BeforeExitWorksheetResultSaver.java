/*
 * Decides, when the application is about to close, whether shutdown must stop because an open
 * worksheet has unsaved execution results. stopClosing collects the dirty visible editors. It
 * shows a multi-editor save dialog only if one of them hosts a dirty result editor, and the user's
 * answer then drives saving, discarding or cancelling. Instances receive their context, editor
 * service and active shell by injection, so they must be injected before stopClosing is called.
 */
package com.raldaro.toad.edge.common.addons;

import com.raldaro.toad.edge.common.save.EditorsSaveUserResponseController;
import com.raldaro.toad.edge.common.save.InitialSaveableUserResponseEditorInjector;
import com.raldaro.toad.edge.common.save.MultipleEditorSaveDialog;
import com.raldaro.toad.ui.execution.result.multiplestatement.IE4ResultEditorPart;
import com.raldaro.toad.ui.services.e4.EditorsService;

import java.util.Collection;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.MDirtyable;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.modeling.ISaveHandler;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Shell;

/**
 * This class determine if application should stop closing when there is dirty result of multiple statement worksheets.
 */
class BeforeExitWorksheetResultSaver {

    @Inject
    private IEclipseContext context;

    @Inject
    private EditorsService editorService;

    @Inject
    @Named(IServiceConstants.ACTIVE_SHELL)
    private Shell shell;

    /**
     * Returns true to keep the application open. OK saves the parts and then falls through to the
     * CANCEL branch, so closing stops even after a save. NO clears the dirty flag on every part
     * and falls through to return false, which lets shutdown go on without saving.
     */
    public boolean stopClosing() {
        Collection<MPart> dirtyParts = editorService.getVisibleEditors().filter(MDirtyable::isDirty)
                .collect(Collectors.toList());

        if (containsDirtyResults(dirtyParts)) {
            int resultCode = openSaveDialog(dirtyParts);
            switch (resultCode) {
                case IDialogConstants.OK_ID:
                    performSaveWithoutClosingApp(dirtyParts);
                case IDialogConstants.CANCEL_ID:
                    return true;
                case IDialogConstants.NO_ID:
                    dirtyParts.forEach(part -> part.setDirty(false));
                default:
                    return false;
            }
        }

        return false;
    }

    private int openSaveDialog(Collection<MPart> dirtyParts) {
        InitialSaveableUserResponseEditorInjector initialEditorSaveablePartInjector =
                new InitialSaveableUserResponseEditorInjector(dirtyParts);
        ContextInjectionFactory.inject(initialEditorSaveablePartInjector, context);

        EditorsSaveUserResponseController controller = new EditorsSaveUserResponseController(dirtyParts);
        MultipleEditorSaveDialog multipleSaveableDialog = new MultipleEditorSaveDialog(shell, controller);

        // The injector receives its context before injectSaveableState runs, and that state is set
        // up before the dialog opens; the dialog's return code is passed back unchanged.
        initialEditorSaveablePartInjector.injectSaveableState();

        return multipleSaveableDialog.open();
    }

    /**
     * Only parts that are visible and meant to be rendered count here, yet the dialog is still
     * shown for every dirty part that stopClosing collected.
     */
    private boolean containsDirtyResults(Collection<MPart> dirtyParts) {
        return dirtyParts.stream()
                .filter(MUIElement::isVisible)
                .filter(MUIElement::isToBeRendered)
                .anyMatch(this::hasDirtyResult);
    }

    public boolean hasDirtyResult(MPart mPart) {
        IEclipseContext partContext = mPart.getContext();
        IE4ResultEditorPart editorPart = partContext.get(IE4ResultEditorPart.class);
        if (editorPart != null) {
            return editorPart.isDirty();
        }
        return false;
    }

    // Saves the dirty parts one by one and stops at the first one that fails to save
    private void performSaveWithoutClosingApp(Collection<MPart> dirtyParts) {
        ISaveHandler saveHandler = (ISaveHandler) context.get("worksheetShutdownHandlerId");
        for (MPart part : dirtyParts) {
            // The false argument asks the save handler not to confirm each part, since the user
            // already answered in the dialog.
            boolean saveResult = saveHandler.save(part, false);
            if (!saveResult) {
                break;
            }
        }
    }
}
