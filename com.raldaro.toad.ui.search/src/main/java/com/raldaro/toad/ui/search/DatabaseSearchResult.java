/*
 * Holds the matches of one DatabaseSearchQuery and labels them for the search view, e.g. "'emp' -
 * 3 matches" for the search text emp with three matches, and the tooltip repeats that label. Both
 * match adapters return null, so the matches are not tied to workspace files or editors.
 */
package com.raldaro.toad.ui.search;

import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.text.AbstractTextSearchResult;
import org.eclipse.search.ui.text.IEditorMatchAdapter;
import org.eclipse.search.ui.text.IFileMatchAdapter;

public class DatabaseSearchResult extends AbstractTextSearchResult {
    private final DatabaseSearchQuery	query;

    public DatabaseSearchResult(DatabaseSearchQuery query) {
        this.query = query;
    }

    @Override
    public IEditorMatchAdapter getEditorMatchAdapter() {
        return null;
    }

    @Override
    public IFileMatchAdapter getFileMatchAdapter() {
        return null;
    }

    @Override
    public ImageDescriptor getImageDescriptor() {
        return ImageAdapter.SCHEMAS.getImageDescriptor();
    }

    @Override
    public String getLabel() {
        return "'" + query.getSearchString() + "' - " + getMatchCount() + " matches";
    }

    @Override
    public ISearchQuery getQuery() {
        return query;
    }

    @Override
    public String getTooltip() {
        return getLabel();
    }
}
