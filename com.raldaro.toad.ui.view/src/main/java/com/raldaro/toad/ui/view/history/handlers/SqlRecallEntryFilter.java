/*
 * Viewer filter for the SQL recall tree. It keeps every UUID node and passes other elements to
 * TViewerFilter, naming each history item by its normalized SQL source.
 */
package com.raldaro.toad.ui.view.history.handlers;

import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.filters.TViewerFilter;
import com.raldaro.toad.ui.view.history.ISqlHistoryItem;

import java.util.UUID;

import org.eclipse.jface.viewers.Viewer;

class SqlRecallEntryFilter extends TViewerFilter{
    public boolean select(Viewer viewer, Object parentElement, Object element){
        // UUID nodes always pass, so a node stays visible even when none of its items match.
        if(element instanceof UUID){
            return true;
        }
        return super.select(viewer, parentElement, element);
    }

    @Override
    protected String getValidatedObjectName(Object element){
        String entityLabel = ((ISqlHistoryItem)element).getNormalizedSource();
        if(EdgePreferences.getInstance().isCaseSensitiveFilter()){
            return entityLabel;
        }
        // The source is upper-cased unless the case-sensitive filter preference is on.
        return entityLabel.toUpperCase();
    }
}
