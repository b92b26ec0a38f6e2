/*
 * Expands the whole tree of a user privileges part, and is enabled only while that tree's widget
 * has not been disposed.
 */
package com.raldaro.toad.mysql.ui.e4.detailbrowser.user;

import com.raldaro.toad.ui.handlers.e4.AbstractExpandAllHandler;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class ExpandAllHandler extends AbstractExpandAllHandler {

    @CanExecute
    private boolean canExecute(final UserPrivilegesPart part) {
        return !part.getViewer().getTree().isDisposed();
    }

    @Execute
    private void execute(final UserPrivilegesPart part) {
        expand(part.getViewer(), true);
    }

}
