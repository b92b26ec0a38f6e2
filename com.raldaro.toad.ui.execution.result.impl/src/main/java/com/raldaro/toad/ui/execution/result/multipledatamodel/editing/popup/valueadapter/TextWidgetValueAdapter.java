/*
 * Puts a cell's text into a text widget and selects all of it.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter;

import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter.api.IWidgetValueAdapter;

import org.eclipse.swt.widgets.Text;

public class TextWidgetValueAdapter implements IWidgetValueAdapter {

    private final Text widget;


    public TextWidgetValueAdapter(Text widget) {
        this.widget = widget;
    }

    @Override
    public void setWidgetValue(String value) {
        // Null is shown as empty text because SWT's Text rejects a null string.
        String strValue = value == null ? "" : value;
        widget.setText(strValue);
        // With everything selected, typing replaces the old value at once.
        widget.selectAll();
    }
}
