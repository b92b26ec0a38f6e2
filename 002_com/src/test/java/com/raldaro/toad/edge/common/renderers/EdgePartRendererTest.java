package com.raldaro.toad.edge.common.renderers;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.eclipse.e4.ui.internal.workbench.swt.AbstractPartRenderer;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuFactory;
import org.eclipse.e4.ui.model.application.ui.menu.MToolBar;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.junit.jupiter.api.Test;

@SuppressWarnings("restriction")
class EdgePartRendererTest {

	@Test
	void toolbarOfAnObjectDetailsTabStaysWhereThePartLaidItOut() throws Exception {
		Shell shell = new Shell(Display.getDefault());
		try {
			MPartStack stack = MBasicFactory.INSTANCE.createPartStack();
			stack.setElementId("com.raldaro.toad.part.detailbrowser.stack");
			MPart part = MBasicFactory.INSTANCE.createPart();
			stack.getChildren().add(part);
			MToolBar toolbar = MMenuFactory.INSTANCE.createToolBar();
			part.setToolbar(toolbar);
			Composite partContent = new Composite(shell, SWT.NONE);
			toolbar.setWidget(new ToolBar(partContent, SWT.NONE));

			EdgePartRenderer renderer = new EdgePartRenderer();
			Field modelService = AbstractPartRenderer.class.getDeclaredField("modelService");
			modelService.setAccessible(true);
			modelService.set(renderer, Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] { EModelService.class }, (proxy, method, args) -> ((EObject) args[0]).eContainer()));

			assertSame(partContent, renderer.getUIContainer(toolbar));
		} finally {
			shell.dispose();
		}
	}
}
