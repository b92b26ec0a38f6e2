/*
 * Wraps a styled label provider so that search result labels also pass through the workbench
 * decorator manager's label decorator, with no decoration context.
 */
package com.raldaro.toad.ui.search;

import org.eclipse.jface.viewers.DecoratingStyledCellLabelProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.ui.PlatformUI;

/**
 * Search result labels with the workbench's label decorators applied on top.
 */
public class DecoratingDatabaseSearchLabelProvider extends DecoratingStyledCellLabelProvider {

    /**
     * Needs a running workbench, since PlatformUI.getWorkbench is called while the provider is
     * constructed.
     */
    public DecoratingDatabaseSearchLabelProvider(DelegatingStyledCellLabelProvider.IStyledLabelProvider provider) {
        super(provider, PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator(), null);
    }
}
