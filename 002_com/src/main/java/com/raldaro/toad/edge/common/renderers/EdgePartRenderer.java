package com.raldaro.toad.edge.common.renderers;

import org.eclipse.e4.ui.workbench.renderers.swt.ContributedPartRenderer;

/**
 * Renders every part without a renderer of its own (all but the compare parts) as the platform
 * does; the factory keeps one instance for them.
 */
class EdgePartRenderer extends ContributedPartRenderer {
}
