/*
 * Applies a filter, reporting success to a listener, and reads or sets the current filter.
 */
package com.raldaro.toad.ui.execution.result.api.filter;

public interface IFilterController {

    boolean applyFilter(String filter, IFilterResultListener listener);

    String  getFilterValue();

    void    setFilter(String filter);
}
