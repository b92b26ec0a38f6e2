package com.raldaro.toad.edge.common.renderers;

import static org.junit.jupiter.api.Assertions.assertSame;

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
			toolBar.setData(EdgeToolBarManagerRenderer.PART_LAID_OUT_IN, area);
			toolbar.setWidget(toolBar);
			new Composite(area, SWT.NONE);
			toolBar.setParent(limbo);

			EdgePartRenderer renderer = new EdgePartRenderer();

			assertSame(area, renderer.getUIContainer(toolbar));
			assertSame(toolBar, area.getChildren()[0]);
		} finally {
			limbo.dispose();
			shell.dispose();
		}
	}
}
