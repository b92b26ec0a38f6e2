/*
 * Holds a filter text and the listeners tied to it. getListeners returns the same mutable list
 * that addListener and removeListener change, so edits through it affect the action's own list.
 */
package com.raldaro.toad.ui.execution.result.api.filter;

import java.util.ArrayList;
import java.util.List;

public class FilterAction {

    private final String                     filter;
    private final List<IFilterResultListener> listeners = new ArrayList<>();

    public FilterAction(String filter) {
        this.filter = filter;
    }

    public void addListener(IFilterResultListener listener) {
        this.listeners.add(listener);
    }

    public boolean removeListener(IFilterResultListener listener) {
        return this.listeners.remove(listener);
    }

    public String getFilter() {
        return filter;
    }

    public List<IFilterResultListener> getListeners() {
        return listeners;
    }
}
