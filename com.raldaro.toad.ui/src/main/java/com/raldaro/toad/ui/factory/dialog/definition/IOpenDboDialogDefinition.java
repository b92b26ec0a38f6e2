/*
 * What an open-dbo factory reads: the connector to use.
 */
package com.raldaro.toad.ui.factory.dialog.definition;

import com.raldaro.toad.core.IConnector;

public interface IOpenDboDialogDefinition extends IDialogDefinition {

    IConnector getConnector();
}
