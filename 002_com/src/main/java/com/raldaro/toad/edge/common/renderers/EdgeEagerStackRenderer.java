package com.raldaro.toad.edge.common.renderers;

import org.eclipse.e4.ui.model.application.ui.MElementContainer;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.workbench.IPresentationEngine;

/**
 * Stack renderer for the result and object detail stacks: the content of every tab is created with
 * the stack, not when the tab is first selected, so the parts behind hidden tabs exist from the
 * start.
 */
class EdgeEagerStackRenderer extends EdgeStackRenderer {

	@Override
	public void processContents(MElementContainer<MUIElement> container) {
		super.processContents(container);
		IPresentationEngine engine = context.get(IPresentationEngine.class);
		for (MUIElement child : container.getChildren()) {
			if (child.isToBeRendered() && child.getWidget() == null) {
				engine.createGui(child);
			}
		}
	}
}
