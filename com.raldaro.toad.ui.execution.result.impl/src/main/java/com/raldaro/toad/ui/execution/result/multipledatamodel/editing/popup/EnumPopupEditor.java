/*
 * Lets the user pick one value from an enum's allowed values shown in a table, built on the shared
 * set and enum editor. The constructor marks the editor as ENUM, a double-click on a row applies
 * the value at once, and storeNewSelection turns the current table selection into the text value.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup;

import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertor;
import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter.TableWidgetEnumValueAdapter;
import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter.api.IWidgetValueAdapter;
import com.raldaro.toad.ui.popupeditors.api.ISetEnumSupport;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

public class EnumPopupEditor extends SetEnumAbstractPopupEditor {

    public EnumPopupEditor(Shell parentShell, IDataTypeConvertor convertor, String label) {
        super(parentShell, convertor, label);
        setType(ISetEnumSupport.PopupEditorType.ENUM);
    }

    @Override
    protected void createTable(Composite parent) {
        super.createTable(parent);
        addDoubleClickListener(this.tableViewer);
    }

    private void addDoubleClickListener(TableViewer table) {
        table.addDoubleClickListener(event -> fireApplyEditorValue());
    }

    /**
     * Only the first selected row counts. An allowed value that is the empty string is stored as
     * two quote characters, so it is kept apart from no selection, which stores an empty string.
     */
    @Override
    protected void storeNewSelection() {
        final Table table = tableViewer.getTable();
        if (table.getSelectionCount() > 0) {
            final String val = table.getSelection()[0].getData().toString();
            this.value = "".equals(val)? "''" : val;
        } else {
            this.value = "";
        }
    }

    @Override
    protected IWidgetValueAdapter createValueAdapter() {
        return new TableWidgetEnumValueAdapter(tableViewer.getTable());
    }

}
