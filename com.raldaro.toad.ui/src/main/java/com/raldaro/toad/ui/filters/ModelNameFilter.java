package com.raldaro.toad.ui.filters;

import com.raldaro.toad.model.IDbo;

/**
 * Simple filter for dbo models. Provide name validation of the particular element.
 */
public class ModelNameFilter extends TViewerFilter {

    @Override
    protected String getValidatedObjectName(Object element) {
        // Elements that are not IDbo yield a null name, which is then passed on to the pattern
        // match.
        if (element instanceof IDbo) {
            return ((IDbo) element).getName();
        }
        return null;
    }
}
