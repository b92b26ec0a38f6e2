/*
 * Supplies the MySQL edit-default dialog and narrows which columns may have their default edited.
 */
package com.raldaro.toad.mysql.ui.e4.detailbrowser.handlers;

import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.mysql.model.IMySqlColumn;
import com.raldaro.toad.mysql.ui.dialogs.MySqlEditDefaultValueDialog;
import com.raldaro.toad.ui.detailbrowser.e4.handlers.AbstractEditDefaultValueHandler;
import com.raldaro.toad.ui.dialogs.AbstractEditDefaultValueDialog;

import org.eclipse.swt.widgets.Display;

public class MySqlEditColumnDefaultValueHandler extends AbstractEditDefaultValueHandler
{
    @Override
    protected AbstractEditDefaultValueDialog<?> createDialog(ISqlColumn column)
    {
        // Display.getCurrent returns null off the UI thread, so this must run on the UI thread.
        return new MySqlEditDefaultValueDialog(Display.getCurrent().getActiveShell(), (IMySqlColumn)column);
    }

    @Override
    protected boolean validateColumn(ISqlColumn column)
    {
        // Auto-increment columns are rejected; the instanceof test runs before the cast, so
        // non-MySQL columns fail the check instead of throwing.
        return super.validateColumn(column) && column instanceof IMySqlColumn && !((IMySqlColumn)column).isAutoIncrement();
    }
}
