/*
 * Base handler for dialogs that act on a whole table. It is enabled only when the part's database
 * object is a table and the connector's command-support resolver, after visiting that table,
 * supports the subclass's command. On execute, the subclass builds a dialog definition, which
 * configures the database system's dialog factory. The dialog opens only if the factory produced
 * one.
 */
package com.raldaro.toad.ui.detailbrowser.e4.handlers;

import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.ui.detailbrowser.IDetailBrowserSubpartPart;
import com.raldaro.toad.ui.factory.IDboCommandSupportResolver;
import com.raldaro.toad.ui.factory.dialog.IDialogFactory;
import com.raldaro.toad.ui.factory.dialog.definition.IDialogDefinition;
import com.raldaro.toad.ui.services.e4.DatabaseSystemFactoryService;
import com.raldaro.toad.ui.util.commands.UICommand;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractTableDialogHandler {

    @Inject
    private DatabaseSystemFactoryService dbSystemFactoryService;

    @Execute
    public void execute(@Named(IServiceConstants.ACTIVE_SHELL) final Shell shell, final IDetailBrowserSubpartPart part) {
        // Nothing happens when the part has no database object or the object is not a table.
        OptionalInstance.ofOptional(part.getDbo(), ISqlTable.class)
                .ifPresent(t -> execute(shell, t));
    }

    private void execute(final Shell shell, final ISqlTable table) {
        final IDialogFactory factory = dbSystemFactoryService.getUIFactory(table.getConnector()).getDialogFactory();
        final IDialogDefinition definition = createDialogDefinition(shell, table);
        // The definition must configure the factory before getDialog is called; that call reads
        // what accept set up.
        definition.accept(factory);
        final Optional<Dialog> dlg = factory.getDialog();
        // If the factory yields no dialog, the command quietly does nothing.
        dlg.ifPresent(Window::open);
    }

    protected abstract IDialogDefinition createDialogDefinition(Shell shell, ISqlTable table);

    @CanExecute
    public boolean canExecute(final IDetailBrowserSubpartPart part) {
        return OptionalInstance.ofOptional(part.getDbo(), ISqlTable.class)
                .map(this::canExecute)
                .orElse(Boolean.FALSE);
    }

    private Boolean canExecute(final ISqlTable table) {
        final IDboCommandSupportResolver resolver =
                dbSystemFactoryService.getUIFactory(table.getConnector())
                        .createDboCommandSupportResolver(getCommandId());
        // The table visits the resolver first, so supports reflects that specific table.
        table.accept(resolver);
        return resolver.supports();
    }

    protected abstract UICommand getCommandId();
}
