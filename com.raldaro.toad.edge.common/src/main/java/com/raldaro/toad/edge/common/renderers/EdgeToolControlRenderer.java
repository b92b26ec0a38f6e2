/*
 * Creates no widget, returning null, for tool controls whose element id is one of the three listed
 * ids; every other tool control goes to the stock ToolControlRenderer.
 */
package com.raldaro.toad.edge.common.renderers;

import java.util.Arrays;
import java.util.List;

import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.workbench.renderers.swt.ToolControlRenderer;

public class EdgeToolControlRenderer extends ToolControlRenderer
{

	private static final List<String> INVALID_ITEMS = Arrays.asList("PerspectiveSpacer", "group.editor",
			"org.eclipse.ui.ProgressBar");

	@Override
	public Object createWidget(MUIElement element, Object parent)
	{
		if (INVALID_ITEMS.contains(element.getElementId()))
		{
			return null;
		}
		return super.createWidget(element, parent);
	}
}
