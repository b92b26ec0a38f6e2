package com.raldaro.toad.edge.common.renderers;

import org.eclipse.e4.ui.model.application.ui.MElementContainer;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.widgets.Control;

/**
 * Stack renderer for the result and object detail stacks: the content of every tab is created with
 * the stack, not when the tab is first selected, so the parts behind hidden tabs exist from the
 * start.
 */
class EdgeEagerStackRenderer extends EdgeStackRenderer {

	/**
	 * The object details' stack is a child of its part's composite, which has a GridLayout (below
	 * the breadcrumb): the tab folder fills the rest of it. The result stack's sash ignores it.
	 */
	@Override
	public Object createWidget(MUIElement element, Object parent) {
		Object tabFolder = super.createWidget(element, parent);
		// The layout data is set only when super returned a Control; any other result is passed on
		// unchanged.
		if (tabFolder instanceof Control) {
			GridDataFactory.fillDefaults().grab(true, true).applyTo((Control) tabFolder);
		}
		return tabFolder;
	}

	@Override
	public void processContents(MElementContainer<MUIElement> container) {
		// super does not create every tab's content, so the rest are created below.
		super.processContents(container);
		IPresentationEngine engine = context.get(IPresentationEngine.class);
		for (MUIElement child : container.getChildren()) {
			// Hidden children and children that already have a widget are skipped, so no element
			// is rendered twice.
			if (child.isToBeRendered() && child.getWidget() == null) {
				engine.createGui(child);
			}
		}
	}
}
