/*
 * Builds the MySQL dialog for a dialog definition, with each visit overload handling one
 * definition type. The overload creates the dialog from the definition's shell and target object
 * and stores it, and getDialog returns that stored result. The field holds whatever the last
 * successful visit built. A generic definition, or an edit of a constraint that is not a foreign
 * key, leaves the field untouched. The MySQL UI factory hands out a new instance per request, so
 * in that case getDialog stays empty.
 */
package com.raldaro.toad.mysql.ui.factory;

import com.raldaro.toad.model.IForeignKey;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.mysql.ui.dialogs.MySqlAddColumnDialog;
import com.raldaro.toad.mysql.ui.dialogs.MySqlAddColumnWithFkDialog;
import com.raldaro.toad.mysql.ui.dialogs.MySqlAddForeignKeyConstraintDialog;
import com.raldaro.toad.mysql.ui.dialogs.MySqlAddPrimaryKeyConstraintDialog;
import com.raldaro.toad.mysql.ui.dialogs.MySqlAddUniqueConstraintDialog;
import com.raldaro.toad.mysql.ui.dialogs.MySqlEditColumnDataTypeDialog;
import com.raldaro.toad.mysql.ui.dialogs.MySqlEditForeignKeyConstraintDialog;
import com.raldaro.toad.ui.dialogs.openobject.OpenDboDialog;
import com.raldaro.toad.ui.factory.dialog.IAddColumnDialogFactory;
import com.raldaro.toad.ui.factory.dialog.IAddColumnWithFKDialogFactory;
import com.raldaro.toad.ui.factory.dialog.IAddFKConstraintDialogFactory;
import com.raldaro.toad.ui.factory.dialog.IAddPrimaryKeyDialogFactory;
import com.raldaro.toad.ui.factory.dialog.IAddUniqueConstraintDialogFactory;
import com.raldaro.toad.ui.factory.dialog.IDialogFactory;
import com.raldaro.toad.ui.factory.dialog.IEditConstraintDialogFactory;
import com.raldaro.toad.ui.factory.dialog.IEditDataTypeDialogFactory;
import com.raldaro.toad.ui.factory.dialog.IOpenDboDialogFactory;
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

public class MySqlDialogFactory implements 
IDialogFactory,
IAddUniqueConstraintDialogFactory,
IAddPrimaryKeyDialogFactory,
IAddFKConstraintDialogFactory,
IOpenDboDialogFactory,
IEditConstraintDialogFactory,
IAddColumnDialogFactory,
IAddColumnWithFKDialogFactory,
IEditDataTypeDialogFactory {

    /**
     * These are the object kinds offered by the open-object search dialog. Arrays.asList gives a
     * fixed-size list, so entries can be replaced but not added or removed.
     */
    private static final List<ModelType> OBJECT_SEARCH_DIALOG_MODEL_TYPES = Arrays.asList(ModelType.TABLE, ModelType.COLUMN, ModelType.VIEW, ModelType.PROCEDURE, ModelType.FUNCTION, ModelType.TRIGGER, ModelType.CONSTRAINT, ModelType.INDEX, ModelType.EVENT);
    
    /**
     * Empty until a visit builds a dialog, then holds the result of the latest such visit.
     */
    private Optional<Dialog> dialog = Optional.empty();
    
    @Override
    public Optional<Dialog> getDialog() {
        return dialog;
    }

    @Override
    public void visit(IAddFKConstraintDialogDefinition dialogDefinition) {
        MySqlAddForeignKeyConstraintDialog d = new MySqlAddForeignKeyConstraintDialog(dialogDefinition.getShell(), dialogDefinition.getTable());
        // The foreign key dialog gets the definition's single column, while the primary and unique
        // key dialogs receive getColumns.
        d.setModifiedColumn(dialogDefinition.getColumn());
        dialog = Optional.of(d);
    }

    @Override
    public void visit(IAddPrimaryKeyDialogDefinition dialogDefinition) {
        MySqlAddPrimaryKeyConstraintDialog d = new MySqlAddPrimaryKeyConstraintDialog(dialogDefinition.getShell(), dialogDefinition.getTable());
        d.setModifiedColumn(dialogDefinition.getColumns());
        dialog = Optional.of(d);
    }

    @Override
    public void visit(IAddUniqueConstraintDialogDefinition dialogDefinition) {
        MySqlAddUniqueConstraintDialog d = new MySqlAddUniqueConstraintDialog(dialogDefinition.getShell(), dialogDefinition.getTable());
        d.setModifiedColumn(dialogDefinition.getColumns());
        dialog = Optional.of(d);
    }

    /**
     * Generic definitions produce no dialog and leave the field as it was.
     */
    @Override
    public void visit(IDialogDefinition dialogDefinition) {

    }

    @Override
    public void visit(IEditConstraintDialogDefinition dialogDefinition) {
        // Only foreign keys have an edit dialog here, so any other constraint leaves the dialog
        // field unchanged.
        if(dialogDefinition.getConstraint() instanceof IForeignKey) {
            dialog = Optional.of(new MySqlEditForeignKeyConstraintDialog(dialogDefinition.getShell(), (IForeignKey) dialogDefinition.getConstraint()));
        }
    }

    @Override
    public void visit(IOpenDboDialogDefinition dialogDefinition) {
        // Unlike the others, this dialog is built from the connector without a shell, and its
        // search is limited to the listed object kinds.
        dialog = Optional.of(new OpenDboDialog(dialogDefinition.getConnector(), OBJECT_SEARCH_DIALOG_MODEL_TYPES));
    }
    
    @Override
    public void visit(IAddColumnWithFKDialogDefinition dialogDefinition) {
        dialog = Optional.of(new MySqlAddColumnWithFkDialog(dialogDefinition.getShell(), dialogDefinition.getTable()));
    }
    
    @Override
    public void visit(IAddColumnDialogDefinition dialogDefinition) {
        dialog = Optional.of(new MySqlAddColumnDialog(dialogDefinition.getShell(), dialogDefinition.getTable()));
    }
    
    @Override
    public void visit(IEditDataTypeDialogDefinition dialogDefinition) {
        MySqlEditColumnDataTypeDialog d = new MySqlEditColumnDataTypeDialog(dialogDefinition.getShell(), dialogDefinition.getColumn());
        // The size and scale field gets initial focus only when the definition asks for it.
        if (dialogDefinition.isFocusSizeAndScale()) {
            d.setSizeScaleInitialFocus();
        }
        dialog = Optional.of(d);
    }
}
