/*
 * Narrows the PostgreSQL dialog factory for Redshift. Object search covers only tables, columns,
 * views and functions, and open-object requests produce a Redshift dialog limited to those types.
 */
package com.raldaro.toad.redshift.ui.factory;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.ui.dialogs.openobject.RedshiftOpenDboDialog;
import com.raldaro.toad.postgre.ui.factory.PgDialogFactory;
import com.raldaro.toad.ui.factory.dialog.definition.IOpenDboDialogDefinition;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class RedshiftDialogFactory extends PgDialogFactory {

    private static final List<ModelType> OBJECT_SEARCH_DIALOG_MODEL_TYPES = Arrays.asList(
            ModelType.TABLE, ModelType.COLUMN, ModelType.VIEW, ModelType.FUNCTION);

    @Override
    protected List<ModelType> getObjectSearchTypes() {
        return OBJECT_SEARCH_DIALOG_MODEL_TYPES;
    }

    @Override
    public void visit(IOpenDboDialogDefinition dialogDefinition) {
        // The result is kept in the inherited dialog field, replacing any earlier value, rather
        // than returned.
        dialog = Optional.of(new RedshiftOpenDboDialog(dialogDefinition.getConnector(), getObjectSearchTypes()));
    }

}
