package com.raldaro.toad.edge.common.renderers;

import org.eclipse.e4.ui.workbench.renderers.swt.AreaRenderer;

/**
 * Renders the editor and object detail areas as the platform does; the factory keeps one instance
 * for all areas.
 */
@SuppressWarnings("restriction")
class EdgeAreaRenderer extends AreaRenderer {
}
