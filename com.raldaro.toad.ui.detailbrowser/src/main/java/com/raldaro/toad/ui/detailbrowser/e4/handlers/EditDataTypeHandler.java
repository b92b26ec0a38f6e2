/*
 * Opens the edit-data-type dialog for one selected column. The column must be one whose database
 * system supports the EDIT_COLUMN_DATATYPE command, and the handler is enabled only when the part
 * has an object and exactly one such column is selected. An optional command parameter decides
 * whether the dialog is flagged for size and scale. The dialog comes from the UI factory of the
 * column's connector.
 */
package com.raldaro.toad.ui.detailbrowser.e4.handlers;

import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.detailbrowser.IDetailBrowserSubpartPart;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.factory.IDboCommandSupportResolver;
import com.raldaro.toad.ui.factory.dialog.IDialogFactory;
import com.raldaro.toad.ui.factory.dialog.definition.EditDataTypeDialogDefinition;
import com.raldaro.toad.ui.factory.dialog.definition.IDialogDefinition;
import com.raldaro.toad.ui.services.e4.DatabaseSystemFactoryService;
import com.raldaro.toad.ui.util.commands.UICommand;

import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;

public class EditDataTypeHandler {

    /**
     * Asks the column's database-system UI factory for an EDIT_COLUMN_DATATYPE resolver; the
     * object visits it, and the resolver reports whether the edit is supported.
     */
    private final class EditPredicate implements Predicate<IDbo> {
        @Override
        public boolean test(IDbo dbo) {
            IDboCommandSupportResolver resolver = DatabaseSystemUIFactories.getFactory(dbo)
                    .createDboCommandSupportResolver(UICommand.EDIT_COLUMN_DATATYPE);
            dbo.accept(resolver);
            return resolver.supports();
        }
    }

    @Inject
    private DatabaseSystemFactoryService dbSystemFactoryService;

    @CanExecute
    private boolean canExecute(IDetailBrowserSubpartPart part) {
        return part.getDbo().map(d -> getStream(part.getSelection()).count() == 1).orElse(Boolean.FALSE);
    }

    private void edit(IColumn column, String param) {
        IDialogFactory factory = dbSystemFactoryService.getUIFactory(column.getConnector()).getDialogFactory();
        // The flag is true only when the parameter equals "sizeAndScale". Calling equals on the
        // literal makes an absent (null) parameter, or any other value, give false.
        IDialogDefinition definition = new EditDataTypeDialogDefinition(column, "sizeAndScale".equals(param));
        definition.accept(factory);
        factory.getDialog().ifPresent(Window::open);
    }

    @Execute
    private void execute(IDetailBrowserSubpartPart part, @Optional @Named("com.raldaro.toad.command.edit-column-datatype.field") String param) {
        getStream(part.getSelection()).forEach(t -> edit(t, param));
    }

    private Stream<IColumn> getStream(IStructuredSelection selection) {
        // Filters the selection to IColumn entries, in order, that pass the support check.
        return selection.toList().stream()
                .filter(IColumn.class::isInstance)
                .map(IColumn.class::cast)
                .filter(new EditPredicate());
    }

}
