/*
 * Helpers for JFace text viewers. enhance adds auto-showing scroll bars and, for read-only
 * viewers, a context menu holding only Copy and Select All. TextViewerActionHelper ties an action
 * to a text operation code on an ITextOperationTarget, keeping the action's enablement in step
 * with canDoOperation and running the operation on request.
 */
package com.raldaro.toad.ui.support;

import com.raldaro.toad.ui.actions.AbstractGlobalAction;
import com.raldaro.toad.ui.actions.CopyAction;
import com.raldaro.toad.ui.actions.SelectAllAction;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.TextViewer;

public class TextViewerSupport {
    public static class TextViewerActionHelper {
        @SuppressWarnings("deprecation")
        public static void update(AbstractGlobalAction action, int fOperationCode, ITextOperationTarget fOperationTarget) {
            if (fOperationCode == ITextOperationTarget.REDO || fOperationCode == ITextOperationTarget.UNDO) {
                // Undo and redo keep their current enablement
                return;
            }
            boolean wasEnabled = action.isEnabled();
            boolean isEnabled = (fOperationTarget != null && fOperationTarget.canDoOperation(fOperationCode));
            action.setEnabled(isEnabled);
            if (wasEnabled != isEnabled) {
                action.fire("enabled", wasEnabled ? Boolean.TRUE : Boolean.FALSE, isEnabled ? Boolean.TRUE : Boolean.FALSE);
            }
        }

        public static void execute(int fOperationCode, ITextOperationTarget fOperationTarget) {
            // An operation code of -1 or a null target means there is nothing to run, so the call
            // does nothing.
            if (fOperationCode != -1 && fOperationTarget != null) {
                fOperationTarget.doOperation(fOperationCode);
            }
        }
    }

    public static void enhance(final ITextViewer textViewer) {
        ScrollableSupport.installScrollbarListener(textViewer);
        if (!textViewer.isEditable()) {
            addNonEditableContextMenu(textViewer);
        }
    }

    public static void addNonEditableContextMenu(final ITextViewer textViewer) {
        MenuManager mm = new MenuManager();
        // Both actions take the viewer cast to TextViewer, so this method requires a TextViewer
        // implementation.
        mm.add(new CopyAction(null, (TextViewer) textViewer));
        mm.add(new SelectAllAction(null, (TextViewer) textViewer));

        // The menu is attached to the text widget rather than to the viewer, because
        // ContextMenuUtil needs an SWT control.
        ContextMenuUtil.addContextMenu(textViewer.getTextWidget(), mm);
    }
}
