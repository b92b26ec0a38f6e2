/*
 * Keeps viewer elements whose toString starts with the combo's current text, ignoring case. The
 * text is read on every select call, so a viewer refresh applies whatever is typed.
 */
package com.raldaro.toad.ui.widgets;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Combo;

/**
 * ViewerFilter for filtering by combo filter.
 */
final class DataTypeViewerFilter extends ViewerFilter
{
    private final Combo combo;

    /**
     * Constructor.
     * 
     * @param combo
     *            Combo
     */
    DataTypeViewerFilter(Combo combo)
    {
        this.combo = combo;
    }

    @Override
    public boolean select(Viewer viewer, Object parentElement, Object element)
    {
        // The combo text is read on each call rather than stored, so a refresh picks up the latest
        // text.
        String text = combo.getText();
        if (text.length() == 0)
        {
            // An empty filter keeps every element.
            return true;
        }
        else if (element != null)
        {
            // Both sides are lower-cased in the default locale; for example, the text "var" keeps
            // "VARCHAR2".
            return element.toString().toLowerCase().startsWith(text.toLowerCase());
        }
        else
        {
            return false;
        }
    }
}
