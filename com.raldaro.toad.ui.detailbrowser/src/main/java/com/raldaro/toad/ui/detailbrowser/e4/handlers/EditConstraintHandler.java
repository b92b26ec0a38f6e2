/*
 * Opens an edit dialog for one selected constraint in the detail browser. Selection entries are
 * narrowed to foreign keys and check constraints. The handler is enabled when the part has an
 * object and exactly one such constraint is selected. The dialog comes from the UI factory of the
 * constraint's connector, which builds it by visiting the definition.
 */
package com.raldaro.toad.ui.detailbrowser.e4.handlers;

import com.raldaro.toad.model.ICheckConstraint;
import com.raldaro.toad.model.IConstraint;
import com.raldaro.toad.model.IForeignKey;
import com.raldaro.toad.ui.detailbrowser.IDetailBrowserSubpartPart;
import com.raldaro.toad.ui.factory.dialog.IDialogFactory;
import com.raldaro.toad.ui.factory.dialog.definition.EditConstraintDialogDefinition;
import com.raldaro.toad.ui.factory.dialog.definition.IDialogDefinition;
import com.raldaro.toad.ui.services.e4.DatabaseSystemFactoryService;

import java.util.stream.Stream;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;

public class EditConstraintHandler {
	
    @Inject
    private DatabaseSystemFactoryService dbSystemFactoryService;

    @CanExecute
    private boolean canExecute(IDetailBrowserSubpartPart part) {
        // A foreign key selected with a primary key counts as one and enables the command, while
        // two foreign keys disable it.
        return part.getDbo().map(d -> getStream(part.getSelection()).count() == 1).orElse(Boolean.FALSE);
    }

    private void edit(IConstraint constraint) {

        IDialogFactory factory = dbSystemFactoryService.getUIFactory(constraint.getConnector()).getDialogFactory();
        IDialogDefinition definition = new EditConstraintDialogDefinition(constraint);
        // The factory builds the dialog by visiting the definition; getDialog then yields it, and
        // nothing opens when it is empty.
        definition.accept(factory);
        factory.getDialog().ifPresent(Window::open);
    }

    @Execute
    private void execute(IDetailBrowserSubpartPart part) {
        // Opens one dialog per matching constraint, which the enablement check limits to one.
        getStream(part.getSelection()).forEach(this::edit);
    }

    /**
     * Protected so that subclasses can change which constraint kinds are editable; here only
     * foreign keys and check constraints pass.
     */
    protected boolean validateConstraint(IConstraint constraint) {
        if (!(constraint instanceof IForeignKey) && !(constraint instanceof ICheckConstraint)) {
            return false;
        }
        return true;
    }

    private Stream<IConstraint> getStream(IStructuredSelection selection) {
        Stream<IConstraint> stream = selection
                .toList()
                .stream()
                .filter(IConstraint.class::isInstance)
                .map(IConstraint.class::cast);
        return stream.filter(this::validateConstraint);
    }

}
