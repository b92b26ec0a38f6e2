/*
 * Edits the comment of the object exposed by the comments part, through
 * AbstractEditCommentHandler's edit and the active shell. The command is enabled only while the
 * part has such an object.
 */
package com.raldaro.toad.ui.detailbrowser.e4.handlers;

import com.raldaro.toad.ui.detailbrowser.e4.parts.ICommentsPart;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.swt.widgets.Shell;

public class EditCommentHandler extends AbstractEditCommentHandler {

    @CanExecute
    private boolean canExecute(ICommentsPart part) {
        return part.getCommentable().isPresent();
    }

    @Execute
    private void execute(ICommentsPart part, @Named(IServiceConstants.ACTIVE_SHELL) Shell shell) {
        part.getCommentable().ifPresent(t -> edit(t, shell));
    }

}
