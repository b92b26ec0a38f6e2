/*
 * Selects true or false in a combo viewer from a cell's text value, so that a boolean column's
 * popup editor shows the stored value.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter;

import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter.api.IWidgetValueAdapter;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.StructuredSelection;

public class ComboWidgetBooleanValueAdapter implements IWidgetValueAdapter {

    private final ComboViewer combo;


    public ComboWidgetBooleanValueAdapter(ComboViewer combo) {
        this.combo = combo;
    }


    @Override
    public void setWidgetValue(String value) {
        // Only "1", or "t" or "true" in any letter case, map to true; null, "0", "yes" or any
        // other text selects false.
        if ("1".equals(value) || "t".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value)) {
            combo.setSelection(new StructuredSelection(true));
        } else {
            combo.setSelection(new StructuredSelection(false));
        }
    }
}
