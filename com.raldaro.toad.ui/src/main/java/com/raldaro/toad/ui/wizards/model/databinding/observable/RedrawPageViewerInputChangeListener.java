/*
 * Variant that redraws the viewer control and fully refreshes the viewer after the
 * content-provider notification.
 */
package com.raldaro.toad.ui.wizards.model.databinding.observable;

public class RedrawPageViewerInputChangeListener extends PageViewerInputChangeListener {

    @Override
    protected void pageViewerRefresh() {
        super.pageViewerRefresh();
        getPageViewer().getControl().redraw();
        getPageViewer().refresh();
    }
}
