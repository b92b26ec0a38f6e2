/*
 * Single-method callback for a filter that was applied successfully.
 */
package com.raldaro.toad.ui.execution.result.api.filter;

@FunctionalInterface
public interface IFilterResultListener {

    void filterSuccessful();
}
