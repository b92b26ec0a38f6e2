/*
 * Base handler for table dialogs that are also given the columns selected in the part. Enabling
 * needs two things: the database object is a table whose command-support resolver supports the
 * subclass command, and the selected columns pass validateSelection. On execute, non-column
 * elements are dropped from the selection. The remaining columns go to the subclass's dialog
 * definition, which configures the dialog factory, and the dialog opens if one was produced.
 */
package com.raldaro.toad.ui.detailbrowser.e4.handlers;

import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.ui.detailbrowser.IDetailBrowserSubpartPart;
import com.raldaro.toad.ui.factory.IDboCommandSupportResolver;
import com.raldaro.toad.ui.factory.dialog.IDialogFactory;
import com.raldaro.toad.ui.factory.dialog.definition.IDialogDefinition;
import com.raldaro.toad.ui.services.e4.DatabaseSystemFactoryService;
import com.raldaro.toad.ui.util.commands.UICommand;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractTableDialogWithSelectionHandler {

    @Inject
    private DatabaseSystemFactoryService dbSystemFactoryService;

    @Execute
    public void execute(@Named(IServiceConstants.ACTIVE_SHELL) final Shell shell, final IDetailBrowserSubpartPart part) {
        // The selection is read only after the database object is confirmed to be a table;
        // otherwise nothing happens.
        OptionalInstance.ofOptional(part.getDbo(), ISqlTable.class)
                .ifPresent(table -> execute(shell, part.getSelection(), table));
    }

    private void execute(final Shell shell, final IStructuredSelection selection, final ISqlTable table) {
        final Stream<ISqlColumn> stream = getStream(selection);
        // The columns are collected into a list so the definition receives a reusable collection,
        // which may be empty.
        execute(shell, table, stream.collect(Collectors.toList()));
    }

    private void execute(final Shell shell, final ISqlTable table, final List<ISqlColumn> columns) {
        final IDialogFactory factory = dbSystemFactoryService.getUIFactory(table.getConnector()).getDialogFactory();
        final IDialogDefinition definition = createDialogDefinition(shell, table, columns);
        // Configuring the factory through the definition must come before getDialog on the next
        // line.
        definition.accept(factory);
        final Optional<Dialog> dlg = factory.getDialog();
        dlg.ifPresent(Window::open);
    }

    protected abstract IDialogDefinition createDialogDefinition(final Shell shell, final ISqlTable table, final List<ISqlColumn> columns);

    @CanExecute
    public boolean canExecute(final IDetailBrowserSubpartPart part) {
        // && short-circuits, so the selection is collected and validated only when the table
        // supports the command.
        if (OptionalInstance.ofOptional(part.getDbo(), ISqlTable.class)
                .map(this::canExecute)
                .orElse(Boolean.FALSE)
                && validateSelection(getStream(part.getSelection()).collect(Collectors.toList()))) {
            return true;
        }

        return false;
    }

    /**
     * Elements that are not columns are discarded silently, so a mixed selection still counts as
     * its columns alone.
     */
    private Stream<ISqlColumn> getStream(final IStructuredSelection selection) {
        return selection.toList().stream()
                .filter(ISqlColumn.class::isInstance)
                .map(ISqlColumn.class::cast);
    }

    /**
     * By default any selection is accepted, including an empty one; subclasses override this to
     * restrict it.
     */
    protected boolean validateSelection(final Collection<ISqlColumn> selection) {
        return true;
    }

    private Boolean canExecute(final ISqlTable table) {
        final IDboCommandSupportResolver resolver =
                dbSystemFactoryService.getUIFactory(table.getConnector())
                        .createDboCommandSupportResolver(getCommandId(table));
        table.accept(resolver);
        return resolver.supports();
    }

    protected abstract UICommand getCommandId(final ISqlTable table);
}
