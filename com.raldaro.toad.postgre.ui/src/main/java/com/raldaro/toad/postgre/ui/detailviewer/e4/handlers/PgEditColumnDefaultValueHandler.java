/*
 * Fills in the specifics for the inherited edit-default handler. createDialog builds a nested
 * dialog on the current display's active shell. That dialog supplies a text field built from the
 * column's metadata, a PgWDbColumn bound to the object's connector, and the script that sets the
 * entered default. validateColumn defers to the inherited rule.
 */
package com.raldaro.toad.postgre.ui.detailviewer.e4.handlers;

import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.postgre.ui.script.PgScriptCreator;
import com.raldaro.toad.postgre.ui.widgets.PgDefaultValueTextField;
import com.raldaro.toad.postgre.ui.wizards.model.PgWDbColumn;
import com.raldaro.toad.ui.detailbrowser.e4.handlers.AbstractEditDefaultValueHandler;
import com.raldaro.toad.ui.dialogs.AbstractDefaultValueTextField;
import com.raldaro.toad.ui.dialogs.AbstractEditDefaultValueDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Handler for Edit Column Default value operation.
 *
 */
public class PgEditColumnDefaultValueHandler extends AbstractEditDefaultValueHandler {

    private final class PgEditDefaultValueDialog extends AbstractEditDefaultValueDialog<PgWDbColumn> {

        /**
         * Kept as ISqlColumn so its metadata is at hand when the text field is created.
         */
        private final ISqlColumn column;

        private PgEditDefaultValueDialog(Shell parentShell, ISqlColumn dbo) {
            super(parentShell, dbo);
            this.column = dbo;
        }

        @Override
        protected AbstractDefaultValueTextField createEditDefaultValueTextField(Composite parent, int style) {
            return new PgDefaultValueTextField(parent, style, column.getMetaData());
        }

        @Override
        protected ISqlScript getScript() {
            // Builds the script from the inherited dbo and whatever getNewDefaultValue returns at
            // the moment the script is requested.
            return PgScriptCreator.getInstance().changeDefaultValue(dbo, getNewDefaultValue());
        }

        @Override
        protected PgWDbColumn createColumn(IDbo dbo) {
            return new PgWDbColumn(dbo.getConnector());
        }
    }

    @Override
    protected AbstractEditDefaultValueDialog<?> createDialog(ISqlColumn column) {
        // Display.getCurrent returns null off the UI thread, so this must run on the UI thread.
        return new PgEditDefaultValueDialog(Display.getCurrent().getActiveShell(), column);
    }

    @Override
    protected boolean validateColumn(ISqlColumn column) {
        return super.validateColumn(column);
    }
}
