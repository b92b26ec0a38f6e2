/*
 * Renders sash containers and wraps two specific ids in a bordered frame. For those ids the parent
 * composite gets a grid layout with 10-pixel margins, and a bordered child composite with no
 * margins sits inside it. The base sash renderer then builds its widget within that child,
 * stretched to fill it.
 */
package com.raldaro.toad.edge.common.renderers;

import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPartSashContainer;
import org.eclipse.e4.ui.workbench.renderers.swt.SashRenderer;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class EdgeSashRenderer extends SashRenderer {
	@Override
	public Object createWidget(final MUIElement element, final Object parent) {
		if ((element instanceof MPartSashContainer) && (parent instanceof Composite)) {
			final Composite parentComposite = (Composite) parent;
			if ("com.raldaro.toad.worksheetcomposite.partsashcontainer".equals(element.getElementId()) || 
					"com.raldaro.toad.part.detailbrowser.stack".equals(element.getElementId())) {
				// applyTo replaces whatever layout the parent had, so these margins frame the
				// bordered child on every side.
				GridLayoutFactory.fillDefaults().margins(10, 10).applyTo(parentComposite);
				GridDataFactory.fillDefaults().grab(true, true).applyTo(parentComposite);
				
				//put the sash content into a bordered Composite with a margin-less layout
				final Composite sashParent = new Composite(parentComposite, SWT.BORDER);
				GridLayoutFactory.fillDefaults().applyTo(sashParent);
				GridDataFactory.fillDefaults().grab(true, true).applyTo(sashParent);
				
				final Control tabFolder = (Control) super.createWidget(element, sashParent);
				GridDataFactory.fillDefaults().grab(true, true).applyTo(tabFolder);
				
				return tabFolder;
			}
			return super.createWidget(element, parentComposite);
		}
		// An element that is not a sash container, or a parent that is not a Composite, yields no
		// widget.
		return null;
	}
}
