/*
 * Editor for SET values: the checked rows, in table order, are joined with commas into the value.
 * For example, checking "a" and "c" gives "a,c". If no row is checked, the value is the empty
 * string. When the empty member is among the checked rows, the result is set again wrapped in
 * single quotes.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup;

import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertor;
import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter.TableWidgetSetValueAdapter;
import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter.api.IWidgetValueAdapter;
import com.raldaro.toad.ui.popupeditors.api.ISetEnumSupport;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;

public class SetPopupEditor extends SetEnumAbstractPopupEditor {

    public SetPopupEditor(Shell parentShell, IDataTypeConvertor convertor, String displayName) {
        super(parentShell, convertor, displayName);
        // Sets the type in the constructor, so createTable builds the table with check boxes.
        setType(ISetEnumSupport.PopupEditorType.SET);
    }

    @Override
    protected void storeNewSelection() {
        Table table = tableViewer.getTable();
        // Each item's data is the string element the viewer placed there, so the list holds the
        // SET members in the order the table shows them.
        List<String> checked = Arrays.stream(table.getItems())
                .filter(TableItem::getChecked)
                .map(Widget::getData)
                .map(Object::toString)
                .collect(Collectors.toList());
        if (checked.isEmpty()) {
            setValue("");
            return;
        }
        value = String.join(",", checked);
        // The quotes are added after the join, so they enclose the whole list, not only the empty
        // member.
        if (checked.contains("")) {
            setValue("'" + getStringValue() + "'");
        }
    }

    @Override
    protected IWidgetValueAdapter createValueAdapter() {
        // The adapter works on the viewer's table, which exists only after createTable has run.
        return new TableWidgetSetValueAdapter(tableViewer.getTable());
    }
}
