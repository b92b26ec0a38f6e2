package com.raldaro.toad.ui.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.List;

import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.services.contributions.IContributionFactory;
import org.eclipse.e4.core.services.log.Logger;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.MApplicationFactory;
import org.eclipse.e4.ui.model.application.ui.menu.MDirectToolItem;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuFactory;
import org.eclipse.e4.ui.model.application.ui.menu.MToolBar;
import org.eclipse.e4.ui.internal.workbench.swt.ResourceUtility;
import org.eclipse.e4.ui.workbench.IResourceUtilities;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.junit.jupiter.api.Test;

class ToolbarUtilsTest {

	/** The compare editor's toolbars: the given elements are rendered into the manager's own toolbar, which is laid out again. */
	@Test
	void givenElementsAreRenderedIntoTheToolbar() {
		Shell shell = new Shell(Display.getDefault());
		try {
			// What the platform's toolbar renderer takes from the workbench's context; the logger and the
			// contribution factory are used only on errors and for items with a contribution URI.
			IEclipseContext context = EclipseContextFactory.create();
			context.set(Logger.class, null);
			context.set(IContributionFactory.class, null);
			context.set(MApplication.class, MApplicationFactory.INSTANCE.createApplication());
			context.set(IResourceUtilities.class, new ResourceUtility());
			// The toolbar belongs to no part: its elements take this context.
			context.set(EModelService.class, (EModelService) Proxy.newProxyInstance(EModelService.class.getClassLoader(),
					new Class<?>[] { EModelService.class }, (self, method, args) -> "getContainingContext".equals(method.getName()) ? context : null));
			MToolBar toolbar = MMenuFactory.INSTANCE.createToolBar();
			toolbar.setElementId("test.toolbar");
			MDirectToolItem item = MMenuFactory.INSTANCE.createDirectToolItem();
			item.setLabel("Recompare");

			ToolBar bar = new ToolbarUtils().render(toolbar, shell, context, List.of(item));

			assertEquals("Recompare", bar.getItem(0).getText());
		} finally {
			shell.dispose();
		}
	}
}
