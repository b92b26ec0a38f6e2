package com.raldaro.toad.ui.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.junit.jupiter.api.Test;

class ToolbarUtilsTest {

	/** The compare editor's toolbars: the given elements are rendered into the manager's own toolbar, which is laid out again. */
	@Test
	void givenElementsAreRenderedIntoTheToolbar() {
		// The toolbar is rendered straight into the shell, and disposing the shell in finally also
		// disposes the toolbar.
		Shell shell = new Shell(Display.getDefault());
		try {
			ToolBar bar = render(shell);

			// The single item given to render comes out as the toolbar's first item, with its
			// label as the text.
			assertEquals("Recompare", bar.getItem(0).getText());
		} finally {
			shell.dispose();
		}
	}

	/**
	 * A closed compare editor: its toolbar, moved to the workbench's limbo shell, goes with the composite it was
	 * rendered in, and with it the items the workbench kept updating.
	 */
	@Test
	void toolbarGoesWithItsComposite() {
		Shell limbo = new Shell(Display.getDefault());
		try {
			// The composite gets a shell of its own, so disposing that shell leaves the limbo
			// shell standing.
			Composite composite = new Composite(new Shell(Display.getDefault()), SWT.NONE);
			ToolBar bar = render(composite);
			// The toolbar now has the limbo shell as its widget parent, but it must still go when
			// the composite's shell goes.
			bar.setParent(limbo);

			composite.getShell().dispose();

			assertTrue(bar.isDisposed());
		} finally {
			limbo.dispose();
		}
	}

	private static ToolBar render(Composite parent) {
		// What the platform's toolbar renderer takes from the workbench's context; the logger and the
		// contribution factory are used only on errors and for items with a contribution URI.
		IEclipseContext context = EclipseContextFactory.create();
		// Set to null rather than left out: a key that is present injects null, while a missing
		// key fails the injection.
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
		// The one-item list is the set of elements the manager renders into its toolbar.
		return new ToolbarUtils().render(toolbar, parent, context, List.of(item));
	}
}
