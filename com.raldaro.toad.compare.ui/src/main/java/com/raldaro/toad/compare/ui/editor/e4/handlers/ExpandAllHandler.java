/*
 * Expands the compare tree viewer through the inherited expand helper, passing false. The command
 * is enabled only while a CompareTreeViewer is present in the context and its SWT tree is not
 * disposed.
 */
package com.raldaro.toad.compare.ui.editor.e4.handlers;

import com.raldaro.toad.compare.ui.editor.e4.differencesviewer.CompareTreeViewer;
import com.raldaro.toad.ui.handlers.e4.AbstractExpandAllHandler;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;

public class ExpandAllHandler extends AbstractExpandAllHandler {

    @CanExecute
    private boolean canExecute(@Optional CompareTreeViewer viewer) {
        return java.util.Optional.ofNullable(viewer).map(treeViewer -> !treeViewer.getTree().isDisposed()).orElse(Boolean.FALSE);
    }

    @Execute
    private void execute(CompareTreeViewer viewer) {
        expand(viewer, false);
    }

}
