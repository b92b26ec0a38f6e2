/*
 * Collapses the compare tree viewer through the shared collapse-all base handler.
 */
package com.raldaro.toad.compare.ui.editor.e4.handlers;

import com.raldaro.toad.compare.ui.editor.e4.differencesviewer.CompareTreeViewer;
import com.raldaro.toad.ui.handlers.e4.AbstractCollapseAllHandler;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;

/**
 * Handler that collapses all items of the compare tree viewer.
 *
 */
public class CollapseAllHandler extends AbstractCollapseAllHandler
{
    @CanExecute
    private boolean canExecute(final @Optional CompareTreeViewer viewer)
    {
        // Enabled only when a viewer is injected and its tree widget is not yet disposed, so the
        // command turns off once the tree widget is gone.
        return java.util.Optional.ofNullable(viewer).map(treeViewer -> !treeViewer.getTree().isDisposed()).orElse(Boolean.FALSE);
    }

    @Execute
    private void execute(final CompareTreeViewer viewer)
    {
        super.collapse(viewer, false);
    }
}
