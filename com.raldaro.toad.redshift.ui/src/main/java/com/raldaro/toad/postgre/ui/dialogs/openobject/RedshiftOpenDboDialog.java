/*
 * Redshift open-object dialog that builds the PgOpenDboDialog from the given connector and model
 * types, with object detail switched off.
 */
package com.raldaro.toad.postgre.ui.dialogs.openobject;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ModelType;

import java.util.List;

public class RedshiftOpenDboDialog extends PgOpenDboDialog {

    public RedshiftOpenDboDialog(IConnector connector, List<ModelType> modelTypes) {
        super(connector, modelTypes);
    }

    @Override
    protected boolean supportsObjectDetail() {
        return false;
    }
}
