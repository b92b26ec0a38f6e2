package com.raldaro.toad.ui.filters;

import com.raldaro.toad.util.filter.IPatternFilter;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Custom viewer filter implementation. Aimed to share essential implementation between classes that extends this one.
 *
 */
public abstract class TViewerFilter extends ViewerFilter implements IPatternFilter<Object> {

    /**
     * Keeps user typed pattern in the text field. If pattern is empty - this does not filter displayed results.
     */
    protected String pattern = "";

    /**
     * Filters viewer according to pattern value. If passed in pattern does not equals to current pattern - it is
     * installed and viewer is refreshed.
     *
     * @param pattern pattern to filter by.
     *
     * @param viewer  targer viewer that will be refreshed according to the filtered results.
     */
    public void setPattern(String pattern, Viewer viewer) {
        // A null pattern throws here, and an unchanged pattern skips the refresh entirely.
        if (!pattern.equals(this.pattern)) {
            this.pattern = pattern;
            // Redraw is suspended so the refresh repaints once, and the finally block turns it
            // back on even if the refresh throws.
            try {
                viewer.getControl().setRedraw(false);
                viewer.refresh();
            } finally {
                viewer.getControl().setRedraw(true);
            }
        }
    }

    /**
     * Checks that particular element matches this filter and can be displayed in tree-like views.
     *
     * @param viewer merely unused viewer.
     *
     * @param parentElement unused parent element.
     *
     * @param element viewer element that can match provided pattern.
     *
     * @return true if element matches provided pattern, false otherwise. If pattern was not set - then validation is
     * ignored at all.
     */
    @Override
    public boolean select(Viewer viewer, Object parentElement, Object element) {
        // An empty pattern lets every element through without calling getValidatedObjectName.
        if (pattern.isEmpty()) {
            return true;
        }
        // A null element never matches once a pattern is set.
        if (element == null) {
            return false;
        }
        return matches(element);
    }

    /**
     * Returns viewer element object's name. Name is object-dependant.
     *
     * @param element
     *            target element on which name will be obtained.
     *
     * @return object's name on which validation against search pattern will be performed.
     */
    protected abstract String getValidatedObjectName(Object element);

    /**
     * Validates that the provided name matches the search pattern.
     *
     * @param name object's name that will be checked against filter's pattern.
     *
     * @return true if this name matches pattern, false otherwise.
     */
    protected boolean validate(String name) {
        return match(pattern, name);
    }

    @Override
    public boolean matches(Object object) {
        // The name may be null when the subclass cannot name the element, so match must cope with
        // a null name.
        return validate(getValidatedObjectName(object));
    }

    /**
     * Provide currently used pattern for viewer's elements name filtering.
     *
     * @return current pattern or empty string if pattern is not used.
     */
    public String getPattern() {
        return pattern;
    }
}
