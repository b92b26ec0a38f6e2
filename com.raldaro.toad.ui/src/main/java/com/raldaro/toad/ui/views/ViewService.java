/*
 * Finds and activates workbench parts by their PartConstant ids. The DI container creates one
 * shared instance. Lookups search the whole application model. Showing a part activates it through
 * the main window's part service on the UI thread, and typed helpers cast the part's
 * implementation object to the expected view class.
 */
package com.raldaro.toad.ui.views;

import com.raldaro.toad.ui.run.RunExecutableView;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.internal.e4.compatibility.CompatibilityView;
import org.eclipse.ui.part.ViewPart;

@Creatable
@Singleton
public class ViewService {

	@Inject
	private MApplication app;

	@Inject
	private EModelService modelService;

	@Inject
	private UISynchronize uiSync;

	/**
	 * If the part is missing, getViewPart returns null and an empty Optional is returned.
	 */
	public Optional<IViewPart> findConnectionsView() {
		MPart part = getViewPart(PartConstant.CONNECTIONS);
		if (part == null) {
			return Optional.empty();
		}
		return OptionalInstance.of(part
				.getObject(), IViewPart.class);
	}

	public Optional<E4ViewPart> findObjectExplorer() {
		MPart part = getViewPart(PartConstant.OBJECT_EXPLORER);
		if (part == null) {
			return Optional.empty();
		}
		return OptionalInstance.of(part
				.getObject(), E4ViewPart.class);
	}

	private EPartService getPartService() {
		// The part service comes from the main window's own context, found by its fixed model id,
		// so activation happens in that window.
		MWindow mwindow = (MWindow) modelService.find(
				"toad.edge.trimmedwindow.main", app);
		IEclipseContext windowContext = mwindow
				.getContext();
		return windowContext
				.get(EPartService.class);
	}

	public MPart getViewPart(PartConstant partConstant) {
		// Only the first element with the id is returned, or null when the model has none.
		return modelService
				.findElements(app, partConstant.getId(), MPart.class, null)
				.stream().findFirst().orElse(null);
	}

	public RunExecutableView showRunView() {
		return (RunExecutableView) showView(PartConstant.RUN_STORED_PROCEDURE)
				.getObject();
	}

	public ViewPart showSearchView() {
		// The search view is a compatibility-wrapped 3.x view, so the part's object is the
		// CompatibilityView wrapper and the real ViewPart is unwrapped from it.
		return (ViewPart) ((CompatibilityView) showView(
				PartConstant.TEXT_SEARCH).getObject()).getPart();
	}

	public MPart showView(PartConstant partConstant) {
		final EPartService partService = getPartService();
		MPart viewPart = getViewPart(partConstant);
		// syncExec waits until activation finishes, so the part is already active when it is
		// returned. The true flag asks for focus as well.
		uiSync.syncExec(() -> partService.activate(viewPart, true));
		return viewPart;
	}
}
