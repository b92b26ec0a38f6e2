package com.raldaro.toad.edge.common.renderers;

import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.menu.MToolBar;
import org.eclipse.e4.ui.workbench.renderers.swt.ContributedPartRenderer;
import org.eclipse.swt.widgets.Control;

/**
 * Renders every part without a renderer of its own (all but the compare parts) as the platform
 * does, but for the toolbars of parts in the stacks that keep their own toolbar; the factory keeps
 * one instance for them.
 */
class EdgePartRenderer extends ContributedPartRenderer {

	/**
	 * Parts in the stacks that keep their own toolbar lay that toolbar out in their own composite:
	 * it stays there instead of moving to the tab folder's top-right.
	 */
	@Override
	public Object getUIContainer(MUIElement element) {
		if (element instanceof MToolBar) {
			MUIElement part = modelService.getContainer(element);
			MUIElement shown = part.getCurSharedRef() != null ? part.getCurSharedRef() : part;
			if (shown.getParent() != null && EdgeStackRenderer.customToolbarElements.contains(shown.getParent().getElementId())) {
				return element.getWidget() instanceof Control ? ((Control) element.getWidget()).getParent() : part.getWidget();
			}
		}
		return super.getUIContainer(element);
	}
}
