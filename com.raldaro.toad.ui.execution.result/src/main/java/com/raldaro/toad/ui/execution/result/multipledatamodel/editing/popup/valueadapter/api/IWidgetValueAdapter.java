/*
 * Lets code push a text value into an edit widget; EMPTY_ADAPTER ignores every value it gets.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter.api;

public interface IWidgetValueAdapter {

    void setWidgetValue(String text);

    public static IWidgetValueAdapter EMPTY_ADAPTER = text -> {
        // do nothing
    };

}
