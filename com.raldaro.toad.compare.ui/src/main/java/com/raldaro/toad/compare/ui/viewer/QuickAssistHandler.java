/*
 * Command handler that holds the two source viewers given at construction and forwards the quick
 * assist text operation to one of them.
 */
package com.raldaro.toad.compare.ui.viewer;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.source.ISourceViewer;

/**
 * Runs the quick assist operation on whichever of the two viewers currently has focus.
 */
public class QuickAssistHandler extends AbstractHandler {

    private final ISourceViewer sourceViewer;
    private final ISourceViewer targetViewer;

    public QuickAssistHandler(ISourceViewer sourceViewer, ISourceViewer targetViewer) {
        super();
        this.sourceViewer = sourceViewer;
        this.targetViewer = targetViewer;
    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        // Focus is checked on the source text widget only; when it lacks focus, the target viewer
        // is used, even if neither viewer has focus.
        ITextOperationTarget operationTarget = sourceViewer.getTextWidget().isFocusControl() ? sourceViewer.getTextOperationTarget() : targetViewer.getTextOperationTarget();
        operationTarget.doOperation(ISourceViewer.QUICK_ASSIST);
        return null;
    }
}
