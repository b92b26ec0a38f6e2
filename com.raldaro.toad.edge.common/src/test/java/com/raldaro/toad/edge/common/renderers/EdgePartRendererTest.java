/*
 * Checks EdgePartRenderer.getUIContainer on real SWT widgets in shells of the default display;
 * each test disposes its shells in finally, so later tests start without them. One case is a
 * toolbar that was moved away and must be put back into the composite recorded under
 * PART_LAID_OUT_IN. The other is a part whose transient data names its parent composite under
 * PARENT_CONTAINER_KEY.
 */
package com.raldaro.toad.edge.common.renderers;

import static org.junit.jupiter.api.Assertions.assertSame;

import com.raldaro.toad.ui.api.constants.ModelConstants;

import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuFactory;
import org.eclipse.e4.ui.model.application.ui.menu.MToolBar;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.junit.jupiter.api.Test;

class EdgePartRendererTest {

	@Test
	void toolbarThatAPartLaidOutComesBackToItsPlaceWhenShownAgain() {
		Shell shell = new Shell(Display.getDefault());
		Shell limbo = new Shell(Display.getDefault());
		try {
			MToolBar toolbar = MMenuFactory.INSTANCE.createToolBar();
			Composite area = new Composite(shell, SWT.NONE);
			ToolBar toolBar = new ToolBar(area, SWT.NONE);
			// Records the composite the toolbar was laid out in before the toolbar is moved.
			toolBar.setData(EdgeToolBarManagerRenderer.PART_LAID_OUT_IN, area);
			toolbar.setWidget(toolBar);
			// A sibling is added after the toolbar, and the toolbar is then moved to limbo, so the
			// area holds only that sibling.
			new Composite(area, SWT.NONE);
			toolBar.setParent(limbo);

			EdgePartRenderer renderer = new EdgePartRenderer();

			assertSame(area, renderer.getUIContainer(toolbar));
			// Besides returning the area, the renderer must move the toolbar back into it as its
			// first child, ahead of the sibling.
			assertSame(toolBar, area.getChildren()[0]);
		} finally {
			limbo.dispose();
			shell.dispose();
		}
	}

	@Test
	void childPartThatNamesItsCompositeIsRenderedThere() {
		Shell shell = new Shell(Display.getDefault());
		try {
			MPart resultPart = MBasicFactory.INSTANCE.createPart();
			Composite dataArea = new Composite(shell, SWT.NONE);
			resultPart.getTransientData().put(ModelConstants.PARENT_CONTAINER_KEY, dataArea);

			assertSame(dataArea, new EdgePartRenderer().getUIContainer(resultPart));
		} finally {
			shell.dispose();
		}
	}
}
