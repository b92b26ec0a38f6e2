/*
 * Narrows the generic open-object dialog for PostgreSQL by labelling the container list
 * "Schemas:".
 */
package com.raldaro.toad.postgre.ui.dialogs.openobject;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.dialogs.openobject.OpenDboDialog;

import java.util.List;

public class PgOpenDboDialog extends OpenDboDialog
{
//______________________________________________________________________________

    public PgOpenDboDialog(IConnector connector, List<ModelType> typesArray)
    {
        super(connector, typesArray);
    }

//______________________________________________________________________________

    protected String getContainerLabelText()
    {
        // Only this label differs; the connector and model types pass unchanged to the parent
        // dialog.
        return "Schemas:";
    }
}
