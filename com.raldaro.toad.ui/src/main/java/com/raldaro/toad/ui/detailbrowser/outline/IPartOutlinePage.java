/*
 * Outline page that can report the detail browser part it was built for.
 */
package com.raldaro.toad.ui.detailbrowser.outline;

import com.raldaro.toad.ui.api.outline.IOutlinePage;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;

public interface IPartOutlinePage extends IOutlinePage {
    MPart getDetailBrowserPart();
}
