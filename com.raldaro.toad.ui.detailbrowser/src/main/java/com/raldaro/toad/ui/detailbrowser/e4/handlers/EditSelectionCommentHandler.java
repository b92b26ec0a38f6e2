/*
 * Edits the comment of the commentable object selected in the detail browser, through
 * AbstractEditCommentHandler's edit and the active shell. It is enabled only when exactly one
 * selection entry is ICommentable, and other entries are ignored.
 */
package com.raldaro.toad.ui.detailbrowser.e4.handlers;

import com.raldaro.toad.model.ICommentable;
import com.raldaro.toad.ui.detailbrowser.IDetailBrowserSubpartPart;

import java.util.stream.Stream;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;

public class EditSelectionCommentHandler extends AbstractEditCommentHandler {

    @CanExecute
    private boolean canExecute(IDetailBrowserSubpartPart part) {
        if (getStream(part.getSelection()).count() == 1) {
            return true;
        }
        return false;
    }

    @Execute
    private void execute(IDetailBrowserSubpartPart part, @Named(IServiceConstants.ACTIVE_SHELL) Shell shell) {
        // Runs edit for each commentable entry, which the enablement check limits to exactly one.
        getStream(part.getSelection()).forEach(t -> edit(t, shell));
    }

    private Stream<ICommentable> getStream(IStructuredSelection selection) {
        return selection.toList().stream().filter(ICommentable.class::isInstance).map(ICommentable.class::cast);
    }

}
