/*
 * Builds the PostgreSQL dialog that matches a dialog definition, acting as a visitor with one
 * overload per definition kind. Each supported overload constructs a dialog from the definition's
 * shell and target object, applies any preselection, and stores it in the dialog field, which
 * getDialog returns. Visits overwrite that single field and never reset it, so a definition that
 * produces no dialog leaves the earlier result in place. The open-object dialog draws its list of
 * searchable kinds from an overridable method, letting subclasses change that list alone.
 */
package com.raldaro.toad.postgre.ui.factory;

import com.raldaro.toad.model.ICheckConstraint;
import com.raldaro.toad.model.IForeignKey;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.ui.detailviewer.dialogs.PgAddCheckConstraintDialog;
import com.raldaro.toad.postgre.ui.detailviewer.dialogs.PgAddColumnDialog;
import com.raldaro.toad.postgre.ui.detailviewer.dialogs.PgAddColumnWithFkDialog;
import com.raldaro.toad.postgre.ui.detailviewer.dialogs.PgAddForeignKeyConstraintDialog;
import com.raldaro.toad.postgre.ui.detailviewer.dialogs.PgAddPrimaryKeyConstraintDialog;
import com.raldaro.toad.postgre.ui.detailviewer.dialogs.PgAddUniqueConstraintDialog;
import com.raldaro.toad.postgre.ui.detailviewer.dialogs.PgEditCheckConstraintDialog;
import com.raldaro.toad.postgre.ui.detailviewer.dialogs.PgEditColumnDataTypeDialog;
import com.raldaro.toad.postgre.ui.detailviewer.dialogs.PgEditForeignKeyConstraintDialog;
import com.raldaro.toad.postgre.ui.dialogs.openobject.PgOpenDboDialog;
import com.raldaro.toad.ui.factory.dialog.IAddCheckConstraintDialogFactory;
import com.raldaro.toad.ui.factory.dialog.IAddColumnDialogFactory;
import com.raldaro.toad.ui.factory.dialog.IAddColumnWithFKDialogFactory;
import com.raldaro.toad.ui.factory.dialog.IAddFKConstraintDialogFactory;
import com.raldaro.toad.ui.factory.dialog.IAddPrimaryKeyDialogFactory;
import com.raldaro.toad.ui.factory.dialog.IAddUniqueConstraintDialogFactory;
import com.raldaro.toad.ui.factory.dialog.IDialogFactory;
import com.raldaro.toad.ui.factory.dialog.IEditConstraintDialogFactory;
import com.raldaro.toad.ui.factory.dialog.IEditDataTypeDialogFactory;
import com.raldaro.toad.ui.factory.dialog.IOpenDboDialogFactory;
import com.raldaro.toad.ui.factory.dialog.definition.IAddCheckConstraintDialogDefinition;
import com.raldaro.toad.ui.factory.dialog.definition.IAddColumnDialogDefinition;
import com.raldaro.toad.ui.factory.dialog.definition.IAddColumnWithFKDialogDefinition;
import com.raldaro.toad.ui.factory.dialog.definition.IAddFKConstraintDialogDefinition;
import com.raldaro.toad.ui.factory.dialog.definition.IAddPrimaryKeyDialogDefinition;
import com.raldaro.toad.ui.factory.dialog.definition.IAddUniqueConstraintDialogDefinition;
import com.raldaro.toad.ui.factory.dialog.definition.IDialogDefinition;
import com.raldaro.toad.ui.factory.dialog.definition.IEditConstraintDialogDefinition;
import com.raldaro.toad.ui.factory.dialog.definition.IEditDataTypeDialogDefinition;
import com.raldaro.toad.ui.factory.dialog.definition.IOpenDboDialogDefinition;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.eclipse.jface.dialogs.Dialog;

public class PgDialogFactory implements IDialogFactory, IAddUniqueConstraintDialogFactory,
        IAddPrimaryKeyDialogFactory, IAddFKConstraintDialogFactory, IOpenDboDialogFactory, IEditConstraintDialogFactory,
        IAddCheckConstraintDialogFactory, IAddColumnDialogFactory, IAddColumnWithFKDialogFactory,
        IEditDataTypeDialogFactory {

    /**
     * Object kinds offered in the open-object dialog; this list is fixed-size, and subclasses
     * provide a different one through getObjectSearchTypes.
     */
    private static final List<ModelType> OBJECT_SEARCH_DIALOG_MODEL_TYPES =
            Arrays.asList(ModelType.TABLE, ModelType.COLUMN, ModelType.FOREIGN_TABLE, ModelType.VIEW,
                    ModelType.MATERIALIZED_VIEW, ModelType.FUNCTION, ModelType.TRIGGER_FUNCTION, ModelType.TYPE,
                    ModelType.TRIGGER, ModelType.CONSTRAINT, ModelType.INDEX, ModelType.SEQUENCE,
                    ModelType.AGGREGATE, ModelType.DOMAIN, ModelType.COLLATION);

    /**
     * Starts empty, so getDialog returns empty until a supported definition has been visited.
     */
    protected Optional<Dialog> dialog = Optional.empty();

    @Override
    public Optional<Dialog> getDialog() {
        return dialog;
    }

    @Override
    public void visit(IAddCheckConstraintDialogDefinition dialogDefinition) {
        PgAddCheckConstraintDialog d = new PgAddCheckConstraintDialog(dialogDefinition.getShell(), dialogDefinition.getTable());
        // Preselects the single column named by the definition in the new check constraint dialog.
        d.setModifiedColumn(dialogDefinition.getColumn());
        this.dialog = Optional.of(d);
    }

    @Override
    public void visit(IAddFKConstraintDialogDefinition dialogDefinition) {
        PgAddForeignKeyConstraintDialog d = new PgAddForeignKeyConstraintDialog(dialogDefinition.getShell(), dialogDefinition.getTable());
        d.setModifiedColumn(dialogDefinition.getColumn());
        this.dialog = Optional.of(d);
    }

    @Override
    public void visit(IAddPrimaryKeyDialogDefinition dialogDefinition) {
        PgAddPrimaryKeyConstraintDialog d = new PgAddPrimaryKeyConstraintDialog(dialogDefinition.getShell(), dialogDefinition.getTable());
        // Primary key and unique dialogs take the definition's column collection, while check and
        // foreign key dialogs take a single column.
        d.setModifiedColumn(dialogDefinition.getColumns());
        this.dialog = Optional.of(d);
    }

    @Override
    public void visit(IAddUniqueConstraintDialogDefinition dialogDefinition) {
        PgAddUniqueConstraintDialog d = new PgAddUniqueConstraintDialog(dialogDefinition.getShell(), dialogDefinition.getTable());
        d.setModifiedColumn(dialogDefinition.getColumns());
        this.dialog = Optional.of(d);
    }

    /**
     * Generic definitions produce no dialog; the field keeps its earlier value, which is empty on
     * a fresh factory.
     */
    @Override
    public void visit(IDialogDefinition dialogDefinition) {
        //do nothing
    }

    @Override
    public void visit(IEditConstraintDialogDefinition dialogDefinition) {
        // Only foreign keys and check constraints get an edit dialog; any other constraint kind
        // leaves the field unchanged, and the constraint is fetched again for each test and cast.
        if(dialogDefinition.getConstraint() instanceof IForeignKey) {
            this.dialog = Optional.of(new PgEditForeignKeyConstraintDialog(dialogDefinition.getShell(), (IForeignKey) dialogDefinition.getConstraint())) ;
        } else if(dialogDefinition.getConstraint() instanceof ICheckConstraint) {
            this.dialog = Optional.of(new PgEditCheckConstraintDialog(dialogDefinition.getShell(), (ICheckConstraint) dialogDefinition.getConstraint()) );
        }
    }

    @Override
    public void visit(IOpenDboDialogDefinition dialogDefinition) {
        // Built from the connector instead of a shell, with the kind list taken from
        // getObjectSearchTypes so a subclass override applies.
        this.dialog = Optional.of(new PgOpenDboDialog(dialogDefinition.getConnector(), getObjectSearchTypes()));
    }

    @Override
    public void visit(IAddColumnWithFKDialogDefinition dialogDefinition) {
        this.dialog = Optional.of(new PgAddColumnWithFkDialog(dialogDefinition.getShell(), dialogDefinition.getTable()));
    }

    @Override
    public void visit(IAddColumnDialogDefinition dialogDefinition) {
        this.dialog = Optional.of(new PgAddColumnDialog(dialogDefinition.getShell(), dialogDefinition.getTable()));
    }

    /**
     * Extension point returning the searchable kinds; the base returns its fixed list.
     */
    protected List<ModelType> getObjectSearchTypes() {
        return OBJECT_SEARCH_DIALOG_MODEL_TYPES;
    }

    @Override
    public void visit(IEditDataTypeDialogDefinition dialogDefinition) {
        PgEditColumnDataTypeDialog d = new PgEditColumnDataTypeDialog(dialogDefinition.getShell(), dialogDefinition.getColumn());
        // Moves initial focus to the size and scale fields only when the definition asks for it;
        // otherwise the dialog keeps its default focus.
        if (dialogDefinition.isFocusSizeAndScale()) {
            d.setSizeScaleInitialFocus();
        }
        this.dialog = Optional.of(d);
    }

}
