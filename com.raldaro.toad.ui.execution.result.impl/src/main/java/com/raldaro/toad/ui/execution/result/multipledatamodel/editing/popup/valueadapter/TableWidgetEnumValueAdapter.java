/*
 * Selects the table row whose data equals a cell's text value, for editing enum-like columns.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter;

import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter.api.IWidgetValueAdapter;

import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class TableWidgetEnumValueAdapter implements IWidgetValueAdapter {

    private final Table viewer;


    public TableWidgetEnumValueAdapter(Table viewer) {
        this.viewer = viewer;
    }

    @Override
    public void setWidgetValue(String value) {
        for (TableItem tItem : viewer.getItems()) {
            // Only the first matching item is selected; with no match, or a null value, the
            // selection is left as it was.
            if (tItem.getData().equals(value)) {
                viewer.setSelection(tItem);
                break;
            }
        }
    }

}
