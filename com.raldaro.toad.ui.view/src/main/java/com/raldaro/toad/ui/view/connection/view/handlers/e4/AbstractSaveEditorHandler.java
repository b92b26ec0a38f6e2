/*
 * Action-handler base that adds an injected save-dialog helper, which save handlers extending it
 * share.
 */
package com.raldaro.toad.ui.view.connection.view.handlers.e4;

import com.raldaro.toad.ui.dialogs.SaveDialogHelper;
import com.raldaro.toad.ui.handlers.e4.AbstractActionHandler;

import javax.inject.Inject;

public abstract class AbstractSaveEditorHandler extends AbstractActionHandler {
    @Inject
    protected SaveDialogHelper saveHelper;
}
