/*
 * Filter input panel that reports the applied filter and takes new filter text.
 */
package com.raldaro.toad.ui.execution.result.api.filter;

public interface IDataModelViewerFilterPanel {

    String getAppliedFilterValue();
    void   setFilter(String filter);
}
