/*
 * Checks the table items whose data matches the comma-separated members of a set-typed cell value,
 * after stripping one pair of enclosing single quotes. Null or empty input checks nothing.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter;

import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter.api.IWidgetValueAdapter;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class TableWidgetSetValueAdapter implements IWidgetValueAdapter {

    private final Table widget;


    public TableWidgetSetValueAdapter(Table widget) {
        this.widget = widget;
    }


    @Override
    public void setWidgetValue(String value) {

        if (value == null) {
            return;
        }

        List<String> values = new ArrayList<>();
        String valueString = value;

        if (Str.isEmpty(valueString)) {
            return;
        }

        // A lone pair of quotes stands for the empty member. "" is added, and the split below also
        // adds "''", which checks an item only if one holds that text.
        if ("''".equals(valueString)) {
            values.add("");
        } else {
            if (valueString.startsWith("'") &&
                valueString.endsWith("'")) {
                valueString = valueString.substring(1, valueString.length() - 1);
            }
            // An empty member at either end has to be added by hand, since split drops trailing
            // empty strings. Example: "'a,'" becomes "a,", which gives values ["", "a"].
            if (valueString.startsWith(",") || valueString.endsWith(",")) {
                values.add("");
            }
        }

        String[] storedValues = valueString.split(",");
        Collections.addAll(values, storedValues);
        setWidgetValues(values);
    }


    private void setWidgetValues(List<String> values) {
        for (TableItem tableItem : widget.getItems()) {
            for (String storedValue : values) {
                // Items are only ever checked and never unchecked, so checks already on the table
                // remain.
                if (storedValue.equals(tableItem.getData())) {
                    tableItem.setChecked(true);
                }
            }
        }
    }
}
