package com.raldaro.toad.edge.common.renderers;

import com.raldaro.toad.ui.api.constants.ModelConstants;

import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.menu.MToolBar;
import org.eclipse.e4.ui.workbench.renderers.swt.ContributedPartRenderer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Renders every part without a renderer of its own (all but the compare parts) as the platform
 * does, but for the toolbars that parts lay out themselves and the children that name their
 * composite; the factory keeps one instance for them.
 */
class EdgePartRenderer extends ContributedPartRenderer {

	/**
	 * A toolbar that its part rendered in its own composite (AbstractSubpart, WorksheetPart, the
	 * result parts: EdgeToolBarManagerRenderer notes it) goes back there, above the part's content,
	 * whenever the platform shows it again; other toolbars go to the tab folder's top-right.
	 */
	@Override
	public Object getUIContainer(MUIElement element) {
		// A part's child that names its composite (DataSubpart's filter and result parts) goes there.
		Object parentContainer = element.getTransientData().get(ModelConstants.PARENT_CONTAINER_KEY);
		// A composite named in transient data wins over all toolbar handling below.
		if (parentContainer != null) {
			return parentContainer;
		}
		if (element instanceof MToolBar && element.getWidget() instanceof Control) {
			Control toolbar = (Control) element.getWidget();
			// No composite is noted for toolbars that their part did not lay out itself; those go
			// to super.
			Composite laidOutIn = (Composite) toolbar.getData(EdgeToolBarManagerRenderer.PART_LAID_OUT_IN);
			if (laidOutIn != null) {
				toolbar.setParent(laidOutIn);
				// moveAbove(null) makes the toolbar the composite's first child, which puts it
				// above the part's content.
				toolbar.moveAbove(null);
				return laidOutIn;
			}
		}
		return super.getUIContainer(element);
	}
}
