/*
 * Opens the preferences dialog as a command handler, choosing the Mac variant on macOS and
 * optionally preselecting a page. A static open check keeps a second dialog from being created
 * while one is showing.
 */
package com.raldaro.toad.edge.common.handlers;

import com.raldaro.toad.edge.common.preferences.EdgeMacPreferencesDialog;
import com.raldaro.toad.edge.common.preferences.EdgePreferencesDialog;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.jface.util.Util;
import org.eclipse.swt.widgets.Shell;

public class PreferencesHandler
{
    @Inject
    IEclipseContext context;
    
    protected EdgePreferencesDialog createDialog(final Shell shell)
    {
        // The Mac subclass is returned under the base type, so callers treat both alike.
        final EdgePreferencesDialog dialog = Util.isMac() ? new EdgeMacPreferencesDialog(shell)
                : new EdgePreferencesDialog(shell);

        // Injects the handler's context into the dialog before it is returned for create and open.
        ContextInjectionFactory.inject(dialog, context);

        return dialog;
    }

    @Execute
    private void execute(@Active final Shell shell, @Optional @Named("preferencePageId") final String pageId, final UISynchronize uiSynchronize)
    {
        if (!EdgePreferencesDialog.isOpened())
        {
            uiSynchronize.syncExec(() -> openDialog(shell, pageId));
        }
    }
    
    private void openDialog(final Shell shell, final String pageId)
    {
        final EdgePreferencesDialog dialog = createDialog(shell);
        // init runs only for a non-null page id, and always before create.
        java.util.Optional.ofNullable(pageId).ifPresent(dialog::init);
        dialog.create();
        dialog.open();
    }
    
    @CanExecute
    private boolean canExecute()
    {
        // The command is always enabled; repeated opens are blocked in execute instead.
        return true;
    }
}
